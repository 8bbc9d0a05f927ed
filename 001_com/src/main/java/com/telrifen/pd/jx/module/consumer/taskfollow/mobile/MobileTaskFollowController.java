/*
 * Mobile variant of the task follow endpoints under /mobile/taskFollow, overriding the paged list
 * and the follow-or-cancel action of TaskFollowController. Both endpoints read the logged-in user
 * and overwrite the condition's follow user with that user's position id, so any follow user sent
 * by the client is replaced. Both then delegate to TaskFollowService.
 */
package com.telrifen.pd.jx.module.consumer.taskfollow.mobile;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowCondition;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;
import com.telrifen.pd.jx.module.consumer.taskfollow.web.TaskFollowController;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/mobile/taskFollow")
@SwaggerGroup("移动端")
@Api(tags = "绩效任务关注(移动端)")
@ModelResource("APP绩效任务关注")
public class MobileTaskFollowController extends TaskFollowController {

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private TaskFollowService taskFollowService;

    @Override
    @GetMapping
    @ApiOperation(value = "分页查询查询绩效任务关注(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "searchFollowType", value = "关注类型", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject listTaskFollow(HttpServletRequest request,@ApiIgnore Page page, TaskFollowCondition condition) {

        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // Set after binding, so the listing is always limited to the caller's own position.
        condition.setSearchFollowUser(currentUser.getPositionId());

        // The service's paged result is wrapped as a page object for the response.
        return new JsonPageObject(taskFollowService.findTaskFollowList(page, condition));
    }

    @Override
    @PutMapping("/focusOrCanelTasks")
    @ApiOperation(value = "关注或取消绩效任务（移动端）")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskIds", value = "计划任务ID", paramType="query", allowMultiple=true),
            @ApiImplicitParam(name = "searchFollowType", value = "关注类型", paramType = "query")})
    @ModelOperate(group = "2")
    public JsonObject focusOrCanelTasks(HttpServletRequest request, @ApiIgnore TaskFollowCondition task) {

        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // Same override as in the list: the service sees only the caller's position as the
        // follower.
        task.setSearchFollowUser(currentUser.getPositionId());
        taskFollowService.focusOrCanelTasks(task);
        // The response echoes the condition, which now carries the caller's position id.
        return new JsonSuccessObject(task);
    }
}
