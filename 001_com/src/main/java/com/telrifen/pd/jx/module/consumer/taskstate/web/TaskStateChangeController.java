/*
 * Serves GET /workbench/taskStateChange. For the signed-in position it first marks the task's
 * state-change messages as read. It then lists the task's changes through the service's filtered,
 * newest-first wrapper. Finally it fills each change's user name from a single batch user lookup.
 */
package com.telrifen.pd.jx.module.consumer.taskstate.web;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChange;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChangeService;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateCondition;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLinkService;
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
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/workbench/taskStateChange")
@SwaggerGroup
@Api(tags = "绩效任务状态迁移记录")
@ModelResource("PC绩效任务状态迁移记录")
public class TaskStateChangeController {

    @Autowired
    private TaskStateChangeService taskStateChangeService;
    @Autowired
    private TaskUnreadLinkService taskUnreadLinkService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private UserService userService;

    @GetMapping
    @ApiOperation(value = "查询绩效任务状态迁移记录")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务Id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listTaskStateChange(HttpServletRequest request, TaskStateCondition taskStateCondition) {
        // The position id, not the user id, is the reader key passed to the read-state update.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // 3: 状态变更记录的已读标记
        taskUnreadLinkService.updateReadState(taskStateCondition.getPlanTaskId(), currentUser.getPositionId(), 3);
        // The condition is passed as bound from the query string, so a request without planTaskId
        // or taskIds lists changes of all tasks.
        List<TaskStateChange> taskStateChangeList = taskStateChangeService.list(taskStateCondition);
        // Skipping the lookup when the list is empty avoids a user query with no ids.
        if (!taskStateChangeList.isEmpty()) {
            // changeUser holds a user id (not a position id), so names come from the user service.
            List<String> userIds = taskStateChangeList.stream().map(TaskStateChange::getChangeUser).collect(Collectors.toList());
            // One query fetches all users at once, not one per change. Ids repeated by several
            // changes of one user are passed as they are.
            List<User> userList = userService.listUserByIds(userIds.toArray(new String[0]));
            taskStateChangeList.forEach(taskStateChange -> {
                // Each change scans the whole user list, so n changes against m users cost up to
                // n*m comparisons; for example, 50 changes and 5 users make up to 250 equals
                // calls.
                Optional<User> first = userList.stream().filter(i -> i.getUserId().equals(taskStateChange.getChangeUser())).findFirst();
                // A change whose user id is not among the returned users keeps changeUserName
                // null.
                if (first.isPresent()) {
                    taskStateChange.setChangeUserName(first.get().getUserName());
                }
            });
        }
        // An empty list is still returned wrapped as a success.
        return new JsonSuccessObject(taskStateChangeList);
    }
}
