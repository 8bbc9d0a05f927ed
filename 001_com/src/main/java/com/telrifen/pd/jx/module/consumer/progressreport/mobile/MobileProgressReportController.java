/*
 * Serves the mobile endpoints for listing and adding progress reports on a plan task, overriding
 * the two handlers inherited from ProgressReportController under the /mobile/progressReport path.
 * Both handlers resolve the caller through LoginRequestService first. Listing then updates the
 * task's read state for the caller's position, loads the reports, and fills each one with the
 * task's metering unit and the reporter's display name. Adding passes the caller's user and
 * position ids to ProgressReportService and echoes the submitted object back.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.mobile;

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
import com.telrifen.pd.jx.module.consumer.progressreport.web.ProgressReportController;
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
 * <pre>
 *  绩效任务进度填报（移动端） controller
 * </pre>
 */
@RestController
@RequestMapping("/mobile/progressReport")
@SwaggerGroup("移动端")
@Api(tags = "绩效任务进度填报(移动端)")
@ModelResource("APP绩效任务进度填报")
public class MobileProgressReportController extends ProgressReportController {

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

    /**
     * 查询绩效任务进度填报。
     *
     * @param condition ：绩效任务进度填报查询条件
     * @return 结果
     */
    @Override
    @GetMapping
    @ApiOperation("查询绩效任务进度填报（移动端）")
    @ApiImplicitParams({
            // Only planTaskId is documented because ProgressReportCondition binds just that one
            // query field.
            @ApiImplicitParam(name = "planTaskId", value = "任务Id", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listProgressReport(HttpServletRequest request, @ApiIgnore ProgressReportCondition condition) {
        // The caller is resolved before anything else because its position id is needed for the
        // read-state update on the next line.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        // Runs on every list call, even when the task has no reports; what the final argument 1
        // means is defined by TaskUnreadLinkService.
        this.taskUnreadLinkService.updateReadState(condition.getPlanTaskId(), currentUser.getPositionId(), 1);
        // The task is loaded once up front because its metering unit is copied onto every report
        // below.
        PlanTask planTask = this.planTaskService.getById(condition.getPlanTaskId());
        List<ProgressReport> reportList = progressReportService.list(condition);
        // With no reports, the user lookup and the enrichment are skipped and an empty list is
        // returned.
        if (!reportList.isEmpty()) {
            // Reporter ids are collected without de-duplication, so a user with three reports
            // appears three times in the id array sent to listUserByIds.
            List<String> userIds = reportList.stream().map(ProgressReport::getReportUser).collect(Collectors.toList());
            List<User> userList = userService.listUserByIds(userIds.toArray(new String[0]));
            reportList.forEach(report -> {
                report.setMeteringUnit(planTask.getMeteringUnit());
                // Each report scans the whole user list for a matching id, so the cost grows with
                // reports times users; a reporter missing from the lookup result keeps a null
                // reportUserName instead of causing an error.
                Optional<User> findFirst = userList.stream().filter(item -> item.getUserId().equals(report.getReportUser())).findFirst();
                if (findFirst.isPresent()) {
                    report.setReportUserName(findFirst.get().getUserName());
                }
            });
        }
        // The added name and unit live in fields marked exist = false on ProgressReport, so they
        // reach the client but are not stored.
        return new JsonSuccessObject(reportList);
    }

    /**
     * 添加绩效填报。
     *
     * @param progressReport ：绩效填报对象
     * @return 新增的填报对象
     */
    @Override
    @PostMapping
    @ApiOperation("新增绩效任务进度填报(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "计划任务ID", paramType = "query"),
            @ApiImplicitParam(name = "reportNumber", value = "填报值", paramType = "query"),
            @ApiImplicitParam(name = "targetFinish", value = "目标完成值", paramType = "query"),
            @ApiImplicitParam(name = "stateDescribe", value = "情况描述", paramType = "query"),
            @ApiImplicitParam(name = "attachmentId", value = "附件Id", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject addProgressReport(HttpServletRequest request, @ApiIgnore ProgressReport progressReport) {
        // The reporter's identity comes from the login session, not from the request parameters,
        // and is passed to the service separately from the report.
        LoginUser loginUser = loginRequestService.getCurrentUser(request);
        progressReportService.addProgressReport(progressReport, loginUser.getUserId(), loginUser.getPositionId());
        // The same instance handed to the service is returned, so any field the service sets on it
        // shows up in the response.
        return new JsonSuccessObject(progressReport);
    }
}
