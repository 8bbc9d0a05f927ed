/*
 * Exposes HTTP endpoints for reading and changing which performance tasks users follow, with the
 * follower always identified by a position id. Reads either list the follows of one task, enriched
 * with user display data, or page the follows of the logged-in caller. Writes resolve the caller
 * through the login service and pass that caller's position id to the task follow service, which
 * stores the changes. Each endpoint that reads or writes the caller's own follows derives the
 * follower from the request, never from client parameters.
 */
package com.telrifen.pd.jx.module.consumer.taskfollow.web;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollow;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowCondition;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping(value = "/workbench/taskFollow")
@SwaggerGroup
@Api(tags = "绩效任务关注")
@ModelResource("PC绩效任务关注")
public class TaskFollowController {

    @Autowired
    private TaskFollowService taskFollowService;

    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * Used only by listByTaskId, to turn follow position ids into display names, post names and
     * head images.
     */
    @Autowired
    private BizUserService userService;

    @GetMapping(value = "/listByTaskId")
    @ApiOperation(value = "分页查询查询绩效任务关注")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskId", value = "任务id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listByTaskId(String taskId) {

        // The taskId parameter is not marked required, so a missing value reaches the service as
        // null.
        List<TaskFollow> followList = taskFollowService.listByTaskId(taskId);

        // With no follows the user lookup is skipped and an empty list is returned as the result.
        if (!followList.isEmpty()) {
            // The follow user values are position ids, not user ids, matching the getPositionId
            // comparison below; duplicates are passed to the lookup unchanged.
            List<String> userIds = followList.stream().map(TaskFollow::getFollowUser).collect(Collectors.toList());
            List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[]{}));
            followList.forEach(follow -> {
                // Each follow scans the whole user list and the first user with that position
                // wins. A follow with no matching user is still returned, with its name, post and
                // head image left unset.
                Optional<BizUser> findFirst = userList.stream().filter(user -> user.getPositionId().equals(follow.getFollowUser())).findFirst();
                if (findFirst.isPresent()){
                    BizUser bizUser = findFirst.get();
                    follow.setPostName(bizUser.getPostName());
                    follow.setUserName(bizUser.getName());
                    follow.setHeadSculpture(bizUser.getHeadSculpture());
                }
            });
        }

        return new JsonSuccessObject(followList);
    }

    @GetMapping
    @ApiOperation(value = "分页查询查询绩效任务关注")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "searchFollowType", value = "关注类型", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listTaskFollow(HttpServletRequest request, @ApiIgnore Page page, @ApiIgnore TaskFollowCondition condition) {

        LoginUser currentUser = loginRequestService.getCurrentUser(request);

        // Overwrites any searchFollowUser sent by the client, so the page only ever covers the
        // caller's own follows.
        condition.setSearchFollowUser(currentUser.getPositionId());
        // Spring binds size and current from the query into page, and searchFollowType into
        // condition.
        return new JsonPageObject(taskFollowService.findTaskFollowList(page, condition));
    }

    @PutMapping(value = "/focusOrCanelTasks")
    @ApiOperation(value = "关注或取消绩效任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskIds", value = "计划任务ID", paramType = "query", allowMultiple = true),
            @ApiImplicitParam(name = "searchFollowType", value = "关注类型", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject focusOrCanelTasks(HttpServletRequest request, TaskFollowCondition task) {
    	LoginUser currentUser = loginRequestService.getCurrentUser(request);
    	// The follower is forced to the caller's position, so one caller cannot change another
    	// position's follows through this endpoint.
    	task.setSearchFollowUser(currentUser.getPositionId());
    	taskFollowService.focusOrCanelTasks(task);
        // Returns the bound condition, including the position id that was set above.
        return new JsonSuccessObject(task);
    }

    @PutMapping(value = "/followTask")
    @ApiOperation(value = "关注任务(仅用于任务详细页面 右上角点击图标的关注)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "计划任务ID", paramType = "query", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject followTask(@RequestParam String planTaskId, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // The planTaskId is required, so a request without it is rejected during parameter binding
        // before this runs.
        taskFollowService.followTask(planTaskId, currentUser.getPositionId());
        return new JsonSuccessObject();
    }
}
