/*
 * Serves the mobile task endpoints for performance plans by overriding the handlers of
 * PlanTaskController under a mobile route. Each handler first resolves the calling user from the
 * request through LoginRequestService and then works with that user's position id. Task records
 * come from PlanTaskService and are filled in with display names and counts drawn from the user,
 * group, plan, assessment, follow, like and unread-link services before they are returned. The
 * handlers share no mutable state; each request builds its own result and wraps it in a JsonObject
 * subtype.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.mobile;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.tree.service.HRTreeService;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimensionService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.PlanTaskController;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.TaskAndRemind;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemindService;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulous;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulousService;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLinkService;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * Each overriding method keeps its parent's signature, so only the route prefix, the Swagger group
 * and the bodies below differ from PlanTaskController; every operation is registered under group
 * "2" of the model resource.
 */
@RestController
@RequestMapping("/mobile/planTask")
@SwaggerGroup("移动端")
@Api(tags = "绩效计划任务(移动端)")
@ModelResource("APP绩效计划任务")
public class MobilePlanTaskController extends PlanTaskController {

    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private ProgressReportRemindService progressReportRemindService;

    @Autowired
    private IndexLibraryService indexLibraryService;

    @Autowired
    private AssessWayService assessWayService;

    @Autowired
    private AssessWayPlanService assessWayPlanService;

    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private LoginRequestService loginRequestService;

    @Autowired
    private BizUserService userService;

    @Autowired
    private HRTreeService treeService;

    @Autowired
    private BscDimensionService bscDimensionService;

    @Autowired
    private ProgressReportService progressReportService;

    @Autowired
    private TaskUnreadLinkService taskUnreadLinkService;

    @Autowired
    private TaskFollowService taskFollowService;

    @Autowired
    private TaskFabulousService taskFabulousService;


    /**
     * Returns the cycle type, time description and year of the newest matching task owned by the
     * caller, so the client can preselect the current period.
     */
    @Override
    @GetMapping("/getNewTime")
    @ApiOperation("获得最新的计划的时间")
    @ModelOperate(group = "2")
    public JsonObject getNewTime(HttpServletRequest request) {
        // The caller's position id, not a user id, is what the task's personLiable column holds
        // and what every query below filters on.
        LoginUser user = this.loginRequestService.getCurrentUser(request);
        MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
        // The tasks are sorted newest first, so index 0 below is the most recently created task
        // with taskNature 1 and isEnd 1 for this position.
        wrapper.eq(PlanTask::getPersonLiable, user.getPositionId())
                .eq(PlanTask::getTaskNature, 1)
                .eq(PlanTask::getIsEnd, 1)
                .orderByDesc(PlanTask::getCreateTime);
        // All matching rows are loaded even though only the first is read.
        List<PlanTask> taskList = this.planTaskService.getBaseMapper().selectList(wrapper);
        Map<String, Integer> result = new HashMap<>();
        // With no matching task the map stays empty, and the client still gets a success response,
        // just with no period fields.
        if (!taskList.isEmpty()) {
            result.put("cycleTimeType", taskList.get(0).getCycleTimeType());
            result.put("timeDescribe", taskList.get(0).getTimeDescribe());
            result.put("year", taskList.get(0).getYear());
        }

        return new JsonSuccessObject(result);
    }


    /**
     * Pages the caller's own tasks, then fills in creator, liable-person and parent-task names for
     * each row on the returned page.
     */
    @Override
    @GetMapping("/listTaskByTime")
    @ApiOperation("我的任务列表(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "taskName", value = "名字", paramType = "query"),
            @ApiImplicitParam(name = "taskState", value = "状态", paramType = "query")

    })
    @ModelOperate(group = "2")
    public JsonObject listTaskByTimeType(HttpServletRequest request, @ApiIgnore Page page, @ApiIgnore PlanTaskCondition condition) {

        // A state of -1 is turned into null, so the page query gets no state value; for example,
        // taskState=-1 lists tasks in every state, while taskState=2 keeps the filter.
        if (condition.getTaskState() != null && condition.getTaskState() == -1) {
            condition.setTaskState(null);
        }

        LoginUser user = this.loginRequestService.getCurrentUser(request);
        // Any personLiable sent by the client is overwritten here, so the list is always limited
        // to the caller's position.
        condition.setPersonLiable(user.getPositionId());

        IPage<PlanTask> ipage = this.planTaskService.page(page, condition);
        List<PlanTask> taskList = ipage.getRecords();
        if (!taskList.isEmpty()) {

            // Liable and creator positions are merged into one array, duplicates included, so all
            // names are found with a single user lookup.
            List<String> userIds = taskList.stream().map(PlanTask::getPersonLiable).collect(Collectors.toList());
            List<String> createUserIds = taskList.stream().map(PlanTask::getCreateUser)
                    .collect(Collectors.toList());
            userIds.addAll(createUserIds);
            List<BizUser> userList = this.userService.listUserByPositions(userIds.toArray(new String[0]));

            // Only non-null, non-empty parent ids are collected, and listByIds runs only when at
            // least one exists, so a page with no subtasks makes no extra query.
            List<String> parentTaskIds = taskList.stream().filter(item -> item.getParentTaskId() != null && !"".equals(item.getParentTaskId()))
                    .map(PlanTask::getParentTaskId).collect(Collectors.toList());
            List<PlanTask> parentTaskList = new ArrayList<>();
            if (!parentTaskIds.isEmpty()) {
                parentTaskList = this.planTaskService.listByIds(parentTaskIds).stream()
                        .collect(Collectors.toList());
            }

            // Records are changed in place, and the same list is set back on the page before it is
            // returned.
            for (PlanTask task : taskList) {
                // Each creator and liable position must match a user in userList; if one has no
                // match, findFirst().get() throws NoSuchElementException and the whole request
                // fails.
                task.setCreateUserName(userList.stream().filter(item -> item.getPositionId()
                        .equals(task.getCreateUser())).findFirst().get().getName());
                task.setPersonLiableName(userList.stream().filter(item -> item.getPositionId()
                        .equals(task.getPersonLiable())).findFirst().get().getName());

                // The same null-or-empty check as the filter above decides which tasks need a
                // parent name, so every lookup here has a parent id that was queried.
                if (task.getParentTaskId() != null && !"".equals(task.getParentTaskId())) {
                    task.setParentTaskName(parentTaskList.stream().filter(item -> item.getPlanTaskId()
                            .equals(task.getParentTaskId())).findFirst().get().getTaskName());
                }
            }
        }

        ipage.setRecords(taskList);

        return new JsonPageObject(ipage);
    }


    /**
     * Changes a task's state for the current user, but refuses to mark it done until its progress
     * reaches 100.
     */
    @Override
    @PutMapping("/updateTaskState")
    @ApiOperation("修改任务状态(移动端)")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id", paramType = "query"),
            @ApiImplicitParam(name = "taskState", value = "任务状态", paramType = "query"),
            @ApiImplicitParam(name = "attachmentId", value = "附件id", paramType = "query"),
            @ApiImplicitParam(name = "stateDescribe", value = "情况描述", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject updateTaskState(HttpServletRequest request,
                                      @RequestParam String planTaskId,
                                      @RequestParam Integer taskState, String attachmentId, String stateDescribe) {

        // State 4 is the only value checked against progress; for example, planSpeed 99 or null
        // returns the error object with no update, and planSpeed 100 passes through.
        if (taskState == 4) {
            PlanTask task = this.planTaskService.getById(planTaskId);
            if (task.getPlanSpeed() == null || task.getPlanSpeed() < 100) {
                return new JsonErrorObject("完成失败，该任务进度未达到100%");
            }
        }

        LoginUser user = this.loginRequestService.getCurrentUser(request);
        // The update call gets the full login user and not just the task id, so the service has
        // the acting user's details.
        this.planTaskService.updateTaskState(planTaskId, taskState, user);
        return JsonSuccessObject.SUCCESS;
    }


    /**
     * Builds the detail view of one task: names for its people, group, plan, parent and assessment
     * references, unread, follow and like counts, the caller's relation to the task, and the
     * task's remind and latest progress report.
     */
    @Override
    @GetMapping("/{id}")
    @ApiOperation("查看绩效计划任务(移动端)")
    @ApiImplicitParams({@ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)})
    @ModelOperate(group = "2")
    public JsonObject getPlanTask(HttpServletRequest request, @PathVariable("id") String id) {

        LoginUser currentUser = this.loginRequestService.getCurrentUser(request);

        PlanTask task = this.planTaskService.getById(id);
        // Both positions are looked up in one call, and each must be found below or get() throws
        // NoSuchElementException.
        String[] userIds = {task.getCreateUser(), task.getPersonLiable()};
        String[] orgIds = {task.getPersonOrgId()};

        List<BizUser> userList = this.userService.listUser(userIds);
        task.setCreateUserName(userList.stream()
                .filter(user -> task.getCreateUser().equals(user.getPositionId()))
                .findFirst().get().getName());
        task.setPersonLiableName(userList.stream()
                .filter(user -> task.getPersonLiable().equals(user.getPositionId()))
                .findFirst().get().getName());
        // The organisation name shown is the one on the liable person's user record.
        task.setPersonOrgName(userList.stream()
                .filter(user -> task.getPersonLiable().equals(user.getPositionId()))
                .findFirst().get().getOrgName());

        // The group must be loaded first because it holds the achievementsPlanId used both as the
        // task's planId and to fetch the plan's audit state.
        PlanGroup group = this.planGroupService.getById(task.getPlanGroupId());
        task.setPlanId(group.getAchievementsPlanId());
        task.setTaskGroupName(group.getPlanGroupName());

        AchievementsPlan plan = this.achievementsPlanService.getById(group.getAchievementsPlanId());
        task.setPlanAuditState(plan.getPlanAuditState());

        // Parent, way and way-plan names are each looked up only when their id is non-null and
        // non-empty.
        if (task.getParentTaskId() != null && !"".equals(task.getParentTaskId())) {
            task.setParentTaskName(this.planTaskService.getById(task.getParentTaskId()).getTaskName());
        }

        if (task.getWayId() != null && !"".equals(task.getWayId())) {
            task.setWayName(this.assessWayService.getById(task.getWayId()).getWayName());
        }

        if (task.getWayPlanId() != null && !"".equals(task.getWayPlanId())) {
            task.setWayPlanName(this.assessWayPlanService.getById(task.getWayPlanId()).getWayPlanName());
        }

        // Counts of unread links for this caller are fetched for link types 1, 2 and 3 and stored
        // as the progress-report, communication and status counts.
        task.setProgressReportNum
                (taskUnreadLinkService.countUnRead(task.getPlanTaskId(), currentUser.getPositionId(), 1));
        task.setTaskCommunicationNum
                (taskUnreadLinkService.countUnRead(task.getPlanTaskId(), currentUser.getPositionId(), 2));
        task.setTaskStatusNum
                (taskUnreadLinkService.countUnRead(task.getPlanTaskId(), currentUser.getPositionId(), 3));

        // Follow and like totals count all users, while the two flags after them are computed for
        // the caller only.
        task.setTaskFollowNum(this.taskFollowService.getNumByTaskId(task.getPlanTaskId()));
        task.setTaskFabulousNum(this.taskFabulousService.getNumByTaskId(task.getPlanTaskId()));

        task.setFollow(this.taskFollowService.isFollow(task.getPlanTaskId(), currentUser.getPositionId()));
        task.setFabulous(this.taskFabulousService.isFabulous(task.getPlanTaskId(), currentUser.getPositionId()));

        // belongMe is true only when the caller's position is the task's liable position, so the
        // client can tell its own tasks from tasks it is only viewing.
        if (currentUser.getPositionId().equals(task.getPersonLiable())) {
            task.setBelongMe(true);
        } else {
            task.setBelongMe(false);
        }

        ProgressReportRemind remind = this.progressReportRemindService.getByPlanTaskId(id);
        ProgressReport report = this.progressReportService.getByTaskId(id);

        // The like flag is recomputed from a direct count of TaskFabulous rows for this task and
        // caller; because this runs after setFabulous above, this count decides the value
        // returned.
        MpLambdaQueryWrapper<TaskFabulous> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskFabulous::getPlanTaskId, id)
                .eq(TaskFabulous::getFabulousUser, currentUser.getPositionId());
        Integer integer = this.taskFabulousService.getBaseMapper().selectCount(wrapper);
        if (integer != null && integer > 0) {
            task.setFabulous(true);
        } else {
            task.setFabulous(false);
        }

        TaskAndRemind taskAndRemind = new TaskAndRemind();
        taskAndRemind.setPlanTask(task);
        taskAndRemind.setRemind(remind);
        // The remind is attached even when it is null, but finallyReport is set only when a report
        // exists, so it keeps whatever default TaskAndRemind gives it.
        if (report != null) {
            taskAndRemind.setFinallyReport(report);
        }

        return new JsonSuccessObject(taskAndRemind);
    }
}
