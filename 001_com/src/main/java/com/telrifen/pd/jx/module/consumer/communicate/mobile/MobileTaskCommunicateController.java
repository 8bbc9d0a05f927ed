/*
 * Serves the mobile GET list of communications for a plan task. It resolves the logged-in user and
 * marks that task's unread communications as read for the user's position. It then loads the
 * records matching the condition. Each record gets its poster's name and avatar from a single
 * batched user lookup. It overrides the inherited listing endpoint, so the mobile path carries
 * these extra steps.
 */
package com.telrifen.pd.jx.module.consumer.communicate.mobile;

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
import com.telrifen.pd.jx.module.consumer.communicate.web.TaskCommunicateController;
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

import springfox.documentation.annotations.ApiIgnore;

/**
 * 移动端任务消息沟通相关接口
 */
@RestController
@RequestMapping("/mobile/taskCommunicate")
@SwaggerGroup("移动端")
@Api(tags = "绩效任务日常沟通(移动端)")
@ModelResource("APP绩效任务日常沟通")
public class MobileTaskCommunicateController extends TaskCommunicateController{
    @Autowired
    private TaskCommunicateService taskCommunicateService;

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private TaskUnreadLinkService taskUnreadLinkService;

    @Autowired
    private UserService userService;

    @Override
    @GetMapping
    @ApiOperation(value = "分页查询查询绩效任务日常沟通（移动端）")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "计划ID", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listTaskCommunicate(HttpServletRequest request, @ApiIgnore TaskCommunicateCondition condition) {
        // Only the position ID of the current user is used here, to key the unread markers.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // 将对应任务ID的未读沟通标记为已读（类型 2）
        taskUnreadLinkService.updateReadState(condition.getPlanTaskId(), currentUser.getPositionId(), 2);
        // The read-state update above runs before this query, so it takes effect even when the
        // list comes back empty.
        List<TaskCommunicate> communicateList = taskCommunicateService.list(condition);
        // The user lookup is skipped when no records match, so listUserByIds is never called with
        // an empty array.
        if (!communicateList.isEmpty()) {
            // 获取沟通人姓名及头像
            List<String> userIds = communicateList.stream().map(TaskCommunicate::getCommunicateUser).collect(Collectors.toList());
            // A single batched lookup covers all posters. The ID list is not de-duplicated, so a
            // user who posted several messages appears several times in the array.
            List<User> userList = userService.listUserByIds(userIds.toArray(new String[]{}));
            communicateList.forEach(communicate -> {
                // Each record scans the fetched users linearly, so cost grows as records times
                // users. For example, 10 messages from 3 users take at most 30 comparisons.
                Optional<User> findFirst = userList.stream().filter(item -> item.getUserId().equals(communicate.getCommunicateUser())).findFirst();
                // A record whose poster is not returned keeps a null name and avatar rather than
                // failing.
                if (findFirst.isPresent()) {
                    communicate.setCommunicateUserName(findFirst.get().getUserName());
                    // The avatar comes from the user's "headSculpture" attribute, read as a
                    // string.
                    communicate.setHeadSculpture(findFirst.get().getValueAsString("headSculpture"));
                }
            });
        }
        // The whole list is returned, enriched where possible, and an empty list is still a
        // success.
        return new JsonSuccessObject(communicateList);
    }

}
