/*
 * REST endpoints under /workbench/taskCommunicate for posting and reading daily communications on
 * plan tasks. Posting stamps the current login user and the current time onto the record and hands
 * it to TaskCommunicateService, which also updates unread state and sends notifications. Listing
 * first marks the task's communications as read for the caller's position. It then loads the
 * records and fills in each author's display name from UserService.
 */
package com.telrifen.pd.jx.module.consumer.communicate.web;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicate;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicateCondition;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicateService;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLinkService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.Date;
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

@RestController
@RequestMapping("/workbench/taskCommunicate")
@SwaggerGroup
@Api(tags = "绩效任务日常沟通")
@ModelResource(value = "PC绩效任务日常沟通")
public class TaskCommunicateController {

    @Autowired
    private TaskCommunicateService taskCommunicateService;

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private TaskUnreadLinkService taskUnreadLinkService;

    @Autowired
    private UserService userService;

    @PostMapping
    @ApiOperation("新增绩效任务日常沟通")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "communicateContent", value = "沟通内容", paramType = "query"),
            @ApiImplicitParam(name = "planTaskId", value = "计划任务ID", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject addTaskCommunicate(HttpServletRequest request, @ApiIgnore TaskCommunicate taskCommunicate) {
        // 获取当前登录用户
        LoginUser loginUser = loginRequestService.getCurrentUser(request);

        // 发表人Id
        taskCommunicate.setCommunicateUser(loginUser.getUserId());
        // 发表时间
        taskCommunicate.setCommunicateTime(new Date());

        // The service gets the position id, not the user id, because it matches the sender and the
        // recipients by position.
        taskCommunicateService.saveCommunicate(taskCommunicate,loginUser.getPositionId());

        return new JsonSuccessObject(taskCommunicate);
    }

    @GetMapping
    @ApiOperation("分页查询查询绩效任务日常沟通")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "计划ID", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listTaskCommunicate(HttpServletRequest request,@ApiIgnore TaskCommunicateCondition condition) {
        // 获取当前登录用户
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        //更新消息状态为已读（按岗位id）
        taskUnreadLinkService.updateReadState(condition.getPlanTaskId(),currentUser.getPositionId(),2);

        List<TaskCommunicate> communicateList = taskCommunicateService.list(condition);
        if (!communicateList.isEmpty()) {
            // Author ids may repeat, but collecting them lets every name be fetched in one call
            // instead of one call per record.
            List<String> userIds = communicateList.stream().map(TaskCommunicate::getCommunicateUser).collect(Collectors.toList());
            List<User> userList = userService.listUserByIds(userIds.toArray(new String[] {}));
            communicateList.forEach(communicate -> {
                // Each record is matched to its author by user id with a linear scan of the
                // fetched users; when no user matches, communicateUserName stays unset.
                Optional<User> findFirst = userList.stream().filter(item -> item.getUserId().equals(communicate.getCommunicateUser())).findFirst();
                if (findFirst.isPresent()) {
                    communicate.setCommunicateUserName(findFirst.get().getUserName());
                }
            });
        }

        return new JsonSuccessObject(communicateList);
    }


}
