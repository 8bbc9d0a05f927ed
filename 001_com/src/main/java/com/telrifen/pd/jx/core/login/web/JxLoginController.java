/*
 * Serves HTTP endpoints at the root path for the current login session: reading the signed-in
 * user, listing and switching that user's positions, and checking the performance-admin flag for a
 * username. All four handlers delegate to LoginRequestService and wrap the result in
 * JsonSuccessObject. getUser also loads the full user record from UserService to copy its head
 * picture onto the returned login user.
 */
package com.telrifen.pd.jx.core.login.web;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 绩效登录接口
 */
@RestController
@RequestMapping("/")
@SwaggerGroup("登录")
@Api(tags = "用户登录")
public class JxLoginController {

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private UserService userService;

    @ApiOperation("获得当前登录用户")
    @GetMapping("/getUser")
    public JsonObject getCurrentLoginUser(HttpServletRequest request) {
        // The login user is resolved from the request, and its user id is then the key for loading
        // the full user record.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        User user = userService.getUser(currentUser.getUserId());
        // headSculpture is read as a string attribute of the user record and copied onto the login
        // user, so the response carries it with the session fields.
        currentUser.setHeadSculpture(user.getValueAsString("headSculpture"));
        return new JsonSuccessObject(currentUser);
    }

    @ApiOperation("获得当前登录用户所有职位")
    @GetMapping("/listPositionUser")
    public JsonObject listPositionUser() {
        return new JsonSuccessObject(loginRequestService.listPositionUser());
    }

    @ApiOperation("切换职位")
    @GetMapping("/switchPositionUser")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "positionUserId", value = "职位id", required = true),
    })
    public JsonObject switchPositionUser(String positionUserId) {
        loginRequestService.switchPositionUser(positionUserId);
        return new JsonSuccessObject();
    }

    @ApiOperation("判断是否为绩效管理员")
    @GetMapping("/isJxAdmin")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "username", value = "用户名", required = true),
    })
    public JsonObject isJxAdmin(String username) {
        return new JsonSuccessObject(loginRequestService.isJxAdmin(username));
    }

}
