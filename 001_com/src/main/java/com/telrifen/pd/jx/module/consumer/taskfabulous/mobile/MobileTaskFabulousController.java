/*
 * Handles the mobile endpoints for liking a plan task, removing a like and listing a task's likes,
 * with the caller identified by the position id of the logged-in user. Adding a like stamps that
 * position id and the server time onto the bound entity before saving it. Removing a like deletes
 * rows that match both the task id and that position id. Listing loads likes through the service
 * using the query condition, then fetches users by the likers' position ids in one batch to fill
 * the display-only name, post and head picture fields.
 */
package com.telrifen.pd.jx.module.consumer.taskfabulous.mobile;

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
import com.telrifen.pd.jx.module.consumer.taskfabulous.web.TaskFabulousController;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.time.LocalDateTime;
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

/**
 *  任务点赞(移动端)相关请求处理Controller
 */
@RestController
@RequestMapping("/mobile/taskFabulous")
@SwaggerGroup
@Api(tags = "任务点赞(移动端)")
@ModelResource("APP任务点赞")
public class MobileTaskFabulousController extends TaskFabulousController {

    @Autowired
    private TaskFabulousService taskFabulousService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private BizUserService userService;

    @Override
    @PostMapping
    @ApiOperation("点赞(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id",paramType = "query", required = true),
    })
    @ModelOperate(group ="2")
    public JsonObject addTaskFabulous(HttpServletRequest request,@ApiIgnore TaskFabulous taskFabulous) {

        LoginUser user = loginRequestService.getCurrentUser(request);
        // The liker comes from the login session, so any fabulousUser value bound from the request
        // is overwritten.
        taskFabulous.setFabulousUser(user.getPositionId());
        // The like time is the server's current time, not a client-supplied value.
        taskFabulous.setFabulousTime(LocalDateTime.now());
        taskFabulousService.save(taskFabulous);
        return new JsonSuccessObject(taskFabulous);
    }


    @Override
    @DeleteMapping
    @ApiOperation("取消点赞(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id",paramType = "query", required = true),
    })
    @ModelOperate(group ="2")
    public JsonObject deleteTaskFabulous(HttpServletRequest request, String planTaskId) {

        LoginUser user = loginRequestService.getCurrentUser(request);
        MpLambdaQueryWrapper<TaskFabulous> wrapper = new MpLambdaQueryWrapper<>();
        // Matching on the caller's position id as well as the task id means a user can remove only
        // their own likes. Every row matching both conditions is deleted.
        wrapper.eq(TaskFabulous::getPlanTaskId, planTaskId).eq(TaskFabulous::getFabulousUser, user.getPositionId());
        taskFabulousService.getBaseMapper().delete(wrapper);
        return JsonSuccessObject.SUCCESS;
    }


    @Override
    @GetMapping
    @ApiOperation("查询任务点赞(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id",paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listTaskFabulous(@ApiIgnore TaskFabulousCondition condition) {

        List<TaskFabulous> list = taskFabulousService.list(condition);
        // An empty result skips the user lookup, so no query runs with an empty position array.
        if (!list.isEmpty()) {
            // Position ids are collected in list order and are not deduplicated, so one user who
            // liked twice appears twice in the array.
            List<String> userIds = list.stream().map(TaskFabulous::getFabulousUser).collect(Collectors.toList());
            List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[]{}));

            list.forEach(fabulous -> {
                // Each like scans the fetched users linearly for a matching position id. For
                // example, two likes by the same position both pick up that user's fields. A like
                // whose position has no matching user keeps null name, post and head picture.
                Optional<BizUser> findFirst = userList.stream().filter(user -> user.getPositionId().equals(fabulous.getFabulousUser())).findFirst();
                if (findFirst.isPresent()) {
                    BizUser bizUser = findFirst.get();
                    fabulous.setPostName(bizUser.getPostName());
                    fabulous.setUserName(bizUser.getName());
                    fabulous.setHeadSculpture(bizUser.getHeadSculpture());
                }
            });
        }
        // The returned list holds the same entity objects that were loaded, now carrying the
        // filled display fields.
        return new JsonSuccessObject(list);
    }

}
