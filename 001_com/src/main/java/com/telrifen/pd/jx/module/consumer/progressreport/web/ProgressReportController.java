/*
 * Exposes HTTP endpoints for adding and listing a plan task's progress reports. Both resolve the
 * logged-in user from the request. Adding passes that user's ID and position to the service.
 * Listing first marks the task as read for the user's position, then adds the task's metering unit
 * and the reporter's display name to each report.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.web;

import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportCondition;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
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
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 绩效任务进度填报
 */
@RestController
@RequestMapping("/workbench/progressReport")
@SwaggerGroup
@Api(tags = "绩效任务进度填报")
@ModelResource(value = "PC绩效任务进度填报")
public class ProgressReportController {
    @Autowired
    private ProgressReportService progressReportService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private TaskUnreadLinkService taskUnreadLinkService;
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private UserService userService;

    @PostMapping
    @ApiOperation("新增绩效任务进度填报")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId",value = "计划任务ID",paramType = "query"),
            @ApiImplicitParam(name = "reportNumber",value = "填报值",paramType = "query"),
            @ApiImplicitParam(name = "targetFinish",value = "目标完成值",paramType = "query"),
            @ApiImplicitParam(name = "stateDescribe",value = "情况描述",paramType = "query"),
            @ApiImplicitParam(name = "attachmentId",value = "附件Id",paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject addProgressReport(HttpServletRequest request, @ApiIgnore ProgressReport progressReport){
        // The service fills in the bound report object itself, so the response returns it with the
        // server-set fields such as report time and reporter.
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        progressReportService.addProgressReport(progressReport,loginUser.getUserId(),loginUser.getPositionId());
        return new JsonSuccessObject(progressReport);
    }

    @GetMapping
    @ApiOperation("查询绩效任务进度填报")
    @ApiImplicitParams(
            @ApiImplicitParam(name = "planTaskId",value = "任务Id",paramType = "query")
    )
    @ModelOperate(group = "2")
    public JsonObject listProgressReport(HttpServletRequest request,@ApiIgnore ProgressReportCondition condition){
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // The read state is updated before the query, so it happens even when the task has no
        // reports.
        taskUnreadLinkService.updateReadState(condition.getPlanTaskId(),currentUser.getPositionId(),1);
        // The task is loaded once, and its metering unit is copied onto every returned report.
        PlanTask planTask = planTaskService.getById(condition.getPlanTaskId());
        List<ProgressReport> reportList = progressReportService.list(condition);

        // With no reports the user lookup is skipped and the empty list is returned as is.
        if(!reportList.isEmpty()){
            // Reporter IDs are gathered from all reports, duplicates included, and resolved in one
            // batch lookup rather than one lookup per report.
            List<String> userIds = reportList.stream().map(ProgressReport::getReportUser).collect(Collectors.toList());
            List<User> userList = userService.listUserByIds(userIds.toArray(new String[]{}));
            reportList.forEach(report ->{
                report.setMeteringUnit(planTask.getMeteringUnit());
                //关联填报人名称
                Optional<User> findFirst = userList.stream().filter(item -> item.getUserId().equals(report.getReportUser())).findFirst();
                // Each report takes the first user whose ID equals its reportUser; when the batch
                // has no such user, reportUserName stays unset.
                if(findFirst.isPresent()){
                    report.setReportUserName(findFirst.get().getUserName());
                }
            });
        }
        return new JsonSuccessObject(reportList);
    }

}
