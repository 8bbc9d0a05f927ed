/*
 * Exposes two GET endpoints under /workbench/user that act on the caller: each resolves the login
 * from the request through LoginRequestService, then calls BizUserService. getInfo returns the
 * first user row for the caller's position, and updateHeadSculpture stores a new value for the
 * caller's user ID.
 */
package com.telrifen.pd.jx.core.user.web;

import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户相关接口
 * 
 */
@RestController
@RequestMapping("/workbench/user")
@SwaggerGroup
@Api(tags = "当前用户接口")
public class BizUserController {

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private BizUserService userService;

    @GetMapping(value = "/getInfo")
    @ApiOperation(value = "获取当前用户信息")
    public JsonObject getInfo(HttpServletRequest request) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        // Looks users up by position ID, not user ID; only the first row is returned, and an empty
        // list makes get(0) throw IndexOutOfBoundsException.
        List<BizUser> userList = userService.listUserByPositions(new String[] {loginUser.getPositionId()});
        return new JsonSuccessObject(userList.get(0));
    }

    /**
     * headSculpture has no binding annotation, so Spring fills it from the request parameter of
     * the same name, or null when absent.
     */
    @GetMapping(value = "/updateHeadSculpture")
    @ApiOperation(value = "修改头像")
    @ApiImplicitParams({@ApiImplicitParam(name = "headSculpture", value = "头像信息")})
    public JsonObject updateHeadSculpture(HttpServletRequest request, String headSculpture) {
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        userService.updateHeadSculpture(loginUser.getUserId(), headSculpture);
        return new JsonSuccessObject();
    }
}
