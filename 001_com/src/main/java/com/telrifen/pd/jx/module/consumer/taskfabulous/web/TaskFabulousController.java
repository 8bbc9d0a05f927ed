/*
 * Exposes like, unlike and like-list endpoints for plan tasks. Adding and removing a like both
 * take the liker from the logged-in user's position id rather than from the request. Adding a like
 * hands storage and notification to the service. The list endpoint loads likes through the
 * service's condition query. It then fills in each liker's post name, name and headSculpture from
 * one batch user lookup.
 */
package com.telrifen.pd.jx.module.consumer.taskfabulous.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulous;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulousCondition;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulousService;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/workbench/taskFabulous")
@SwaggerGroup
@Api(tags = "任务点赞")
@ModelResource("PC任务点赞")
public class TaskFabulousController {

    @Autowired
    private TaskFabulousService taskFabulousService;

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private BizUserService userService;

    @PostMapping
    @ApiOperation(value = "点赞")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id", paramType = "query", required = true)})
    @ModelOperate(group = "2")
    public JsonObject addTaskFabulous(HttpServletRequest request, @ApiIgnore TaskFabulous taskFabulous) {
        LoginUser user = loginRequestService.getCurrentUser(request);

        taskFabulousService.saveFabulous(taskFabulous,user.getPositionId());

        return new JsonSuccessObject(taskFabulous);
    }

    @DeleteMapping
    @ApiOperation(value = "取消点赞")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id", paramType = "query", required = true)})
    @ModelOperate(group = "2")
    public JsonObject deleteTaskFabulous(HttpServletRequest request,String planTaskId) {

        LoginUser user = loginRequestService.getCurrentUser(request);
        MpLambdaQueryWrapper<TaskFabulous> queryWrapper = new MpLambdaQueryWrapper<>();
        queryWrapper.eq(TaskFabulous::getPlanTaskId,planTaskId).eq(TaskFabulous::getFabulousUser,user.getPositionId());
        // Deletes through the mapper every row for this task and position, so duplicate rows are
        // all removed. A task that was never liked still gets a success response.
        taskFabulousService.getBaseMapper().delete(queryWrapper);
        return JsonSuccessObject.SUCCESS;
    }

    @GetMapping
    @ApiOperation(value = "查询任务点赞")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id", paramType = "query") })
    @ModelOperate(group = "2")
    public JsonObject listTaskFabulous(@ApiIgnore TaskFabulousCondition condition) {
        // Results come newest first, following the service's list wrapper.
        List<TaskFabulous> list = taskFabulousService.list(condition);
        // An empty list skips the user lookup and is returned as is.
        if(!list.isEmpty()){
            List<String> userIds = list.stream().map(TaskFabulous::getFabulousUser).collect(Collectors.toList());
            // Looks up all likers in one call; repeated position ids are passed along as they are.
            List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[0]));

            list.forEach( fabulous -> {
                // Matches each like to a user by position id with a linear scan, so the work grows
                // with likes times users, and the first match wins.
                Optional<BizUser> findFirst = userList.stream().filter(user -> user.getPositionId().equals(fabulous.getFabulousUser())).findFirst();
                // Likes whose position has no matching user keep their display fields unset.
                if(findFirst.isPresent()){
                    BizUser bizUser = findFirst.get();
                    fabulous.setPostName(bizUser.getPostName());
                    fabulous.setUserName(bizUser.getName());
                    fabulous.setHeadSculpture(bizUser.getHeadSculpture());
                }
            });
        }

        return new JsonSuccessObject(list);
    }

}
