/*
 * Records and lists changes made to assessment results from the mobile client under
 * /mobile/assessResultModify. Adding a change stamps it with the caller's position id and the
 * current time, URL-decodes the new value and hands the entity to AssessResultModifyService.
 * Listing fetches the stored changes for the bound condition, then fills in each change's modifier
 * name by looking up users by position in one batch through BizUserService.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.mobile;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModify;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModifyCondition;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModifyService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 绩效结果修改表接口
 */
@RestController
@RequestMapping("/mobile/assessResultModify")
@SwaggerGroup
@Api(tags = "绩效评估结果修改(移动端")
@ModelResource("APP绩效评估结果修改")
public class MobileAssessResultModifyController {

    @Autowired
    private AssessResultModifyService assessResultModifyService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private BizUserService userService;

    @PostMapping
    @ApiOperation("新增绩效评估结果修改(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name="modifyFieldType",value="修改字段类型",paramType="query"),
            @ApiImplicitParam(name="modifyAfter",value="修改后的值",paramType="query"),
            @ApiImplicitParam(name="modifyDescribe",value="修改说明",paramType="query"),
            @ApiImplicitParam(name="assessResultId",value="绩效评估结果id",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject addAssessResultModify(HttpServletRequest request, @ApiIgnore AssessResultModify assessResultModify){
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        // Author and time are set on the server, overwriting whatever the request bound into these
        // fields.
        assessResultModify.setModifyUser(loginUser.getPositionId());
        assessResultModify.setModifyTime(LocalDateTime.now());
        try {
            // modifyAfter is expected URL-encoded: for example "a%20b" and "a+b" both decode to "a
            // b". UTF-8 is a charset every Java platform must support, so the catch only prints a
            // trace and the value would stay encoded.
            assessResultModify.setModifyAfter(URLDecoder.decode(assessResultModify.getModifyAfter(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        assessResultModifyService.addAssessResultModify(assessResultModify);
        // The same entity instance is returned, so the response shows the server-set author, time
        // and decoded value.
        return new JsonSuccessObject(assessResultModify);
    }

    @GetMapping("/list")
    @ApiOperation("评估结果修改历史")
    @ApiImplicitParams({
            @ApiImplicitParam(name="assessResultId",value="绩效结果id",paramType="query"),
            @ApiImplicitParam(name="modifyFieldType",value="修改字段类型",paramType="query")
    })
    @ModelOperate(group = "2")
    public JsonObject list(HttpServletRequest request, @ApiIgnore AssessResultModifyCondition query) {
        List<AssessResultModify> list = assessResultModifyService.list(query);
        if(!list.isEmpty()) {
            // Position ids are collected without removing duplicates; changes by A, A and B send
            // [A, A, B] in a single user lookup instead of one call per change.
            List<String> positionIds = list.stream().map(AssessResultModify::getModifyUser).collect(Collectors.toList());
            List<BizUser> userList = userService.listUserByPositions(positionIds.toArray(new String[0]));
            list.forEach(modify -> {
                // Each change scans the whole user list for the first user with its position id; a
                // change whose position has no matching user keeps no name set.
                Optional<BizUser> findFirst = userList.stream().filter(item -> item.getPositionId().equals(modify.getModifyUser())).findFirst();
                if(findFirst.isPresent()){
                    modify.setModifyUserName(findFirst.get().getName());
                }
            });
        }
        return new JsonSuccessObject(list);
    }
}
