/*
 * Exposes REST endpoints under /portal/planTask to create, edit, change the state of, delete and
 * query performance-plan tasks. It also serves lookups that feed task forms: the index library,
 * subordinate people and departments, HR trees and candidate parent tasks. Each handler gets the
 * caller from LoginRequestService and hands persistence to PlanTaskService and related services.
 * Returned PlanTask objects are filled with display names and counters by joining users, groups,
 * plans and assessment ways in memory. Creation checks the owning plan's assessment state and the
 * group's free weight before saving, and completion (state 4) checks that progress has reached
 * 100.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.module.position.service.Position;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.util.TreeNodeUtils;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonPageObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.kposition.service.KPositionService;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.PersonnelHierarchy;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.tree.HRTreeType;
import com.telrifen.pd.jx.core.tree.service.HRTreeNode;
import com.telrifen.pd.jx.core.tree.service.HRTreeService;
import com.telrifen.pd.jx.core.user.service.BizOrg;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimension;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimensionService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryCondition;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.TaskAndRemind;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemindService;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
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
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>
 * 绩效计划任务表 前端控制器
 * </p>
 *
 */
@RestController
@RequestMapping("/portal/planTask")
@SwaggerGroup()
@Api(tags = "绩效计划任务")
@ModelResource("PC绩效计划任务")
public class PlanTaskController {

    /**
     * Main task store: single-task reads, group listings, paging, and the add, update,
     * state-change and delete operations all go through it.
     */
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

    /**
     * Gets the calling user from the HTTP request; its position id is the key for ownership,
     * unread counters and subordinate lookups.
     */
    @Autowired
    private LoginRequestService loginRequestService;

    /**
     * Turns position ids into user records (names, org names) and org ids into org records for
     * display fields.
     */
    @Autowired
    private BizUserService userService;

    @Autowired
    private HRTreeService treeService;

    @Autowired
    private BscDimensionService bscDimensionService;

    @Autowired
    private ProgressReportService progressReportService;

    /**
     * Supplies per-user unread counts for a task, split by the category code passed in.
     */
    @Autowired
    private TaskUnreadLinkService taskUnreadLinkService;

    @Autowired
    private TaskFollowService taskFollowService;

    @Autowired
    private TaskFabulousService taskFabulousService;

    /**
     * Gives the reporting hierarchy below a position, used to build the set of people and
     * departments the caller manages.
     */
    @Autowired
    private KPositionUserService kPositionUserService;

    @Autowired
    private KPositionService kPositionService;

    /**
     * Creates a task inside a plan group. The group's plan must not have started or finished
     * assessment, and the new weight must fit into what the group's existing tasks leave free. The
     * remind record is handed to the service together with the task.
     */
    @PostMapping
    @ApiOperation(value = "新增绩效计划任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "weight", value = "权重", paramType = "query"),
            @ApiImplicitParam(name = "taskName", value = "任务名称", paramType = "query"),
            @ApiImplicitParam(name = "taskNature", value = "任务性质", paramType = "query"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", paramType = "query"),
            @ApiImplicitParam(name = "meteringUnit", value = "计量单位", paramType = "query"),
            @ApiImplicitParam(name = "wayId", value = "评估方法", paramType = "query"),
            @ApiImplicitParam(name = "planSpeed", value = "进度", paramType = "query"),
            @ApiImplicitParam(name = "isUserOption", value = "是否允许用户配置", paramType = "query"),
            @ApiImplicitParam(name = "indexExplain", value = "方案说明", paramType = "query"),
            @ApiImplicitParam(name = "indexDefine", value = "指标定义", paramType = "query"),
            @ApiImplicitParam(name = "dataSource", value = "数据来源", paramType = "query"),
            @ApiImplicitParam(name = "assessSubjectType", value = "评估主体类型", paramType = "query"),
            @ApiImplicitParam(name = "subjectId", value = "评估主体", paramType = "query"),
            @ApiImplicitParam(name = "targetNumber", value = "目标值", paramType = "query"),
            @ApiImplicitParam(name = "targetDescribe", value = "目标描述", paramType = "query"),
            @ApiImplicitParam(name = "startTime", value = "开始时间", paramType = "query"),
            @ApiImplicitParam(name = "endTime", value = "结束时间", paramType = "query"),
            @ApiImplicitParam(name = "remindTime", value = "提醒时间", paramType = "query"),
            @ApiImplicitParam(name = "isSuperiorSee", value = "上级是否可见", paramType = "query"),
            @ApiImplicitParam(name = "isPeerSee", value = "同级是否可见", paramType = "query"),
            @ApiImplicitParam(name = "isSubordinateSee", value = "下级是否可见", paramType = "query"),
            @ApiImplicitParam(name = "isTaskSameSee", value = "父任务相同的人是否可见", paramType = "query"),
            @ApiImplicitParam(name = "personLiable", value = "责任人", paramType = "query"),
            @ApiImplicitParam(name = "finalScore", value = "最终得分", paramType = "query"),
            @ApiImplicitParam(name = "parentTaskId", value = "父任务ID", paramType = "query"),
            @ApiImplicitParam(name = "wayPlanId", value = "方法方案ID", paramType = "query"),
            @ApiImplicitParam(name = "planGroupId", value = "绩效计划分组ID", paramType = "query"),
            @ApiImplicitParam(name = "indexId", value = "指标ID", paramType = "query"),
            @ApiImplicitParam(name = "remindType", value = "进度填报提醒类型", paramType = "query"),
            @ApiImplicitParam(name = "remindDateTime", value = "进度填报提醒日期时间", paramType = "query"),
            @ApiImplicitParam(name = "remindDay", value = "进度填报提醒日", paramType = "query"),
            @ApiImplicitParam(name = "remindReportTime", value = "进度填报提醒时间", paramType = "query"),


    })
    @ModelOperate(group = "2")
    public JsonObject addPlanTask(HttpServletRequest request, @ApiIgnore PlanTask planTask, @ApiIgnore ProgressReportRemind remind) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        // Progress always starts at 0, whatever planSpeed the client sent.
        planTask.setPlanSpeed(0);
        // The group supplies both the sibling tasks used for the weight check and the id of the
        // plan whose assessment state gates creation.
        PlanGroup group = planGroupService.getById(planTask.getPlanGroupId());
        List<PlanTask> taskList = planTaskService.listByPlanGroupId(group.getPlanGroupId());
        AchievementsPlan plan = achievementsPlanService.getById(group.getAchievementsPlanId());
        // Assessment states 1 and 2 both block creation, each with its own message; any other
        // value lets creation go on.
        if (plan.getAssessOpenState() == 1) {
            return new JsonErrorObject("该时间周期已经开启评估 无法新建任务");
        } else if (plan.getAssessOpenState() == 2) {
            return new JsonErrorObject("该时间周期已经评估结束 无法新建任务");
        }
        // Sums the weights already used in the group. With a group weight of 100 and tasks of 30
        // and 40, the free weight is 30, so a new task of 30 passes and 31 is rejected, because
        // only a strictly larger weight fails.
        int taskWeight = 0;
        for (PlanTask task : taskList) {
            taskWeight = taskWeight + task.getWeight();
        }
        int surWeight = group.getWeight() - taskWeight;
        if (planTask.getWeight() > surWeight) {
            return new JsonErrorObject("任务权重超过了该分组权重，请重新分配");
        }
        // The plan id is taken from the group's plan and overrides any planId the client supplied,
        // so the task is stored under the plan of its group.
        planTask.setPlanId(plan.getAchievementsPlanId());
        planTaskService.addPlanTask(planTask, remind, user);
        // The same object passed to the service is returned, so any fields the service sets on it
        // appear in the response.
        return new JsonSuccessObject(planTask);
    }


    /**
     * Updates a task and its progress-report remind settings; unlike creation, this handler makes
     * no assessment-state or weight check before calling the service.
     */
    @PutMapping
    @ApiOperation(value = "修改绩效计划任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "绩效任务ID", paramType = "query"),
            @ApiImplicitParam(name = "weight", value = "权重", paramType = "query"),
            @ApiImplicitParam(name = "taskName", value = "任务名称", paramType = "query"),
            @ApiImplicitParam(name = "taskType", value = "任务类型", paramType = "query"),
            @ApiImplicitParam(name = "meteringUnit", value = "计量单位", paramType = "query"),
            @ApiImplicitParam(name = "wayId", value = "评估方法", paramType = "query"),
            @ApiImplicitParam(name = "indexExplain", value = "方案说明", paramType = "query"),
            @ApiImplicitParam(name = "indexDefine", value = "指标定义", paramType = "query"),
            @ApiImplicitParam(name = "assessSubjectType", value = "评估主体类型", paramType = "query"),
            @ApiImplicitParam(name = "subjectId", value = "评估主体", paramType = "query"),
            @ApiImplicitParam(name = "targetNumber", value = "目标值", paramType = "query"),
            @ApiImplicitParam(name = "targetDescribe", value = "目标描述", paramType = "query"),
            @ApiImplicitParam(name = "startTime", value = "开始时间", paramType = "query"),
            @ApiImplicitParam(name = "endTime", value = "结束时间", paramType = "query"),
            @ApiImplicitParam(name = "remindTime", value = "提醒时间", paramType = "query"),
            @ApiImplicitParam(name = "isSuperiorSee", value = "上级是否可见", paramType = "query"),
            @ApiImplicitParam(name = "isPeerSee", value = "同级是否可见", paramType = "query"),
            @ApiImplicitParam(name = "isSubordinateSee", value = "下级是否可见", paramType = "query"),
            @ApiImplicitParam(name = "isTaskSameSee", value = "父任务相同的人是否可见", paramType = "query"),
            @ApiImplicitParam(name = "wayPlanId", value = "方法方案ID", paramType = "query"),
            @ApiImplicitParam(name = "remindType", value = "进度填报提醒类型", paramType = "query"),
            @ApiImplicitParam(name = "remindDateTime", value = "进度填报提醒日期时间", paramType = "query"),
            @ApiImplicitParam(name = "remindDay", value = "进度填报提醒日", paramType = "query"),
            @ApiImplicitParam(name = "remindReportTime", value = "进度填报提醒时间", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject updatePlanTask(HttpServletRequest request, @ApiIgnore PlanTask planTask, @ApiIgnore ProgressReportRemind remind) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        planTaskService.updatePlanTask(planTask, remind, user);
        return new JsonSuccessObject(planTask);
    }

    /**
     * Changes a task's state on behalf of the caller. Only state 4 is gated here: the stored
     * progress must be at least 100, so a task at 99 or with no progress recorded is refused.
     * Every other state goes straight to the service.
     */
    @PutMapping("/updateTaskState")
    @ApiOperation(value = "修改任务状态")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "任务id", paramType = "query"),
            @ApiImplicitParam(name = "taskState", value = "任务状态", paramType = "query"),
            @ApiImplicitParam(name = "attachmentId", value = "附件id", paramType = "query"),
            @ApiImplicitParam(name = "stateDescribe", value = "情况描述", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject updateTaskState(HttpServletRequest request, @RequestParam String planTaskId, @RequestParam Integer taskState, String attachmentId, String stateDescribe) {
        // taskState is a required parameter, so Spring rejects a request without it before this
        // comparison runs.
        if (taskState == 4) {
            PlanTask task = planTaskService.getById(planTaskId);
            if (task.getPlanSpeed() == null || task.getPlanSpeed() < 100) {
                return new JsonErrorObject("完成失败，该任务进度未达到100%");
            }
        }

        LoginUser user = loginRequestService.getCurrentUser(request);
        planTaskService.updateTaskState(planTaskId, taskState, user);
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * Passes the task id and the caller to the service, which performs the deletion; the handler
     * answers with success whenever that call returns normally.
     */
    @DeleteMapping
    @ApiOperation(value = "删除绩效计划任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "绩效任务id", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject deletePlanTask(String planTaskId, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        planTaskService.deletePlanTask(planTaskId, currentUser);
        return JsonSuccessObject.SUCCESS;
    }

    /**
     * Returns one task wrapped with its progress-report remind settings and latest report. The
     * task is filled for display with creator and responsible-person names, the responsible
     * person's org, group and plan data, the parent task, assessment way and way plan names,
     * unread counters, follow and like totals, and whether the caller follows, likes or owns it.
     */
    @GetMapping(value = "/{id}")
    @ApiOperation(value = "查看绩效计划任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "id", value = "查询的数据ID", paramType = "path", required = true)
    })
    @ModelOperate(group = "2")
    public JsonObject getPlanTask(HttpServletRequest request, @PathVariable("id") String id) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);

        PlanTask task = planTaskService.getById(id);

        // Users are matched on their position id, so creator and responsible person are position
        // ids, and a single lookup serves both names.
        String[] userIds = {task.getCreateUser(), task.getPersonLiable()};
        String[] orgIds = {task.getPersonOrgId()};
        List<BizUser> userList = userService.listUser(userIds);
        // Each name lookup uses Optional.get(), which throws NoSuchElementException if the id is
        // not among the returned users.
        task.setCreateUserName(userList.stream().filter(item -> task.getCreateUser()
                .equals(item.getPositionId())).findFirst().get().getName());
        task.setPersonLiableName(userList.stream().filter(item -> task.getPersonLiable()
                .equals(item.getPositionId())).findFirst().get().getName());
        // The org name shown comes from the responsible person's user record, not from a separate
        // org lookup.
        task.setPersonOrgName(userList.stream().filter(item -> task.getPersonLiable()
                .equals(item.getPositionId())).findFirst().get().getOrgName());

        PlanGroup group = planGroupService.getById(task.getPlanGroupId());
        // planId is filled from the group, so the response carries the plan the task is grouped
        // under.
        task.setPlanId(group.getAchievementsPlanId());
        task.setTaskGroupName(group.getPlanGroupName());

        AchievementsPlan plan = achievementsPlanService.getById(group.getAchievementsPlanId());
        // Copies the plan's audit state onto the task for the response.
        task.setPlanAuditState(plan.getPlanAuditState());

        // Optional references are resolved only when present; null and the empty string both count
        // as absent.
        if (task.getParentTaskId() != null && !"".equals(task.getParentTaskId())) {
            task.setParentTaskName((planTaskService.getById(task.getParentTaskId())).getTaskName());
        }

        if (task.getWayId() != null && !"".equals(task.getWayId())) {
            task.setWayName((assessWayService.getById(task.getWayId())).getWayName());
        }

        if (task.getWayPlanId() != null && !"".equals(task.getWayPlanId())) {
            task.setWayPlanName(assessWayPlanService.getById(task.getWayPlanId()).getWayPlanName());
        }

        // Unread counts are per caller: category 1 feeds the progress-report counter, 2 the
        // communication counter and 3 the status counter.
        task.setProgressReportNum(taskUnreadLinkService.countUnRead(task.getPlanTaskId(), currentUser.getPositionId(), 1));
        task.setTaskCommunicationNum(taskUnreadLinkService.countUnRead(task.getPlanTaskId(), currentUser.getPositionId(), 2));
        task.setTaskStatusNum(taskUnreadLinkService.countUnRead(task.getPlanTaskId(), currentUser.getPositionId(), 3));
        // Follow and like totals count all users, while the two flags below describe the caller
        // only.
        task.setTaskFollowNum(taskFollowService.getNumByTaskId(task.getPlanTaskId()));
        task.setTaskFabulousNum(taskFabulousService.getNumByTaskId(task.getPlanTaskId()));
        task.setFollow(taskFollowService.isFollow(task.getPlanTaskId(), currentUser.getPositionId()));
        task.setFabulous(taskFabulousService.isFabulous(task.getPlanTaskId(), currentUser.getPositionId()));
        // The task belongs to the caller exactly when the caller's position equals the responsible
        // person.
        if (currentUser.getPositionId().equals(task.getPersonLiable())) {
            task.setBelongMe(true);
        } else {
            task.setBelongMe(false);
        }

        // Both lookups use the requested id. A missing remind stays null in the response, and the
        // final report is set only when one exists.
        ProgressReportRemind remind = progressReportRemindService.getByPlanTaskId(id);
        ProgressReport report = progressReportService.getByTaskId(id);

        TaskAndRemind taskAndRemind = new TaskAndRemind();
        taskAndRemind.setPlanTask(task);
        taskAndRemind.setRemind(remind);
        if (report != null) {
            taskAndRemind.setFinallyReport(report);
        }
        return new JsonSuccessObject(taskAndRemind);
    }

    /**
     * Lists the caller's decomposed tasks for one time period, given by cycle type, period
     * descriptor and year; the service does the filtering.
     */
    @GetMapping
    @ApiOperation(value = "绩效计划 分解任务列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject listPlanTaskByUser(HttpServletRequest request, Integer cycleTimeType, Integer timeDescribe, Integer year) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(planTaskService.listPlanTaskByUser(cycleTimeType, timeDescribe, year, user));
    }


    /**
     * Returns the service's decomposition view of one task; no caller is resolved for this
     * endpoint.
     */
    @GetMapping("/taskPerspective")
    @ApiOperation(value = "绩效任务分解透视")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "planTaskId", value = "计划任务ID", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject taskPerspective(String planTaskId) {
        return new JsonSuccessObject(planTaskService.taskPerspective(planTaskId));
    }

    /**
     * Checks a proposed task name against one group. A name equal to any existing task name in the
     * group (exact, case-sensitive match) is an error. Otherwise the index-library entries found
     * for that name are returned, so one call gives both the check and the matching entries.
     */
    @GetMapping(value = "/checkTaskName")
    @ApiOperation(value = "新增绩效任务时 任务名称校验")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskName", value = "绩效任务名称", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject checkTaskName(String taskName, String groupId) {
        List<IndexLibrary> list = indexLibraryService.getListByName(taskName);
        List<PlanTask> taskList = planTaskService.listByPlanGroupId(groupId);
        for (PlanTask task : taskList) {
            if (task.getTaskName().equals(taskName)) {
                return new JsonErrorObject("任务名称不可以与本分组内其他名称相同，请重新输入");
            }
        }
        return new JsonSuccessObject(list);
    }

    /**
     * Pages through the caller's own tasks with optional period, name and state filters, then
     * fills creator, responsible-person and parent-task names in memory.
     */
    @GetMapping(value = "/listTaskByTime")
    @ApiOperation(value = "我的任务列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "cycleTimeType", value = "时间周期类型", paramType = "query"),
            @ApiImplicitParam(name = "timeDescribe", value = "时间描述", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query"),
            @ApiImplicitParam(name = "taskName", value = "名字", paramType = "query"),
            @ApiImplicitParam(name = "taskState", value = "状态", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listTaskByTimeType(HttpServletRequest request,
                                         @ApiIgnore Page page,
                                         @ApiIgnore PlanTaskCondition condition) {
        // A taskState of -1 is treated as any state and removed from the filter.
        if (condition.getTaskState() != null && condition.getTaskState() == -1) {
            condition.setTaskState(null);
        }
        LoginUser user = loginRequestService.getCurrentUser(request);
        // Whatever the client sent as personLiable is replaced with the caller's position before
        // the page query runs.
        condition.setPersonLiable(user.getPositionId());
        IPage ipage = planTaskService.page(page, condition);
        List<PlanTask> taskList = (List<PlanTask>) ipage.getRecords();
        // An empty page is returned as it is, and all lookups are skipped.
        if (taskList.isEmpty()) {
        } else {
            // The responsible and creating positions of every task on the page are fetched in one
            // call; duplicates in the array are passed along unchanged.
            List<String> userIds = taskList.stream().map(PlanTask::getPersonLiable).collect(Collectors.toList());
            userIds.addAll(taskList.stream().map(PlanTask::getCreateUser).collect(Collectors.toList()));
            List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[0]));

            // Parent ids are gathered first so that all parent tasks load in one batch query
            // rather than one query per row.
            List<String> parentTaskIds = taskList.stream().filter(item ->
                    item.getParentTaskId() != null && !"".equals(item.getParentTaskId()))
                    .map(PlanTask::getParentTaskId).collect(Collectors.toList());
            List<PlanTask> parentTaskList = new ArrayList<>();
            if (!parentTaskIds.isEmpty()) {
                parentTaskList = planTaskService.listByIds(parentTaskIds).stream().collect(Collectors.toList());
            }
            for (PlanTask task : taskList) {
                // This uses the same Optional.get() join as getPlanTask: every creator,
                // responsible person and parent id must be present in the fetched lists.
                task.setCreateUserName(userList.stream().filter(item ->
                        item.getPositionId().equals(task.getCreateUser())).findFirst().get().getName());
                task.setPersonLiableName(userList.stream().filter(item ->
                        item.getPositionId().equals(task.getPersonLiable())).findFirst().get().getName());

                if (task.getParentTaskId() != null && !"".equals(task.getParentTaskId())) {
                    task.setParentTaskName(parentTaskList.stream().filter(item ->
                            (item.getPlanTaskId().equals(task.getParentTaskId()))
                    ).findFirst().get().getTaskName());
                }
            }
        }
        // The same list instance is put back, now carrying the display names.
        ipage.setRecords(taskList);
        return new JsonPageObject(ipage);
    }

    /**
     * Finds the period of the caller's newest matching task. It filters on responsible person,
     * taskNature 1 and isEnd 1, sorted by newest createTime first. It returns the first row's
     * cycle type, period descriptor and year, or an empty map when nothing matches.
     */
    @GetMapping(value = "/getNewTime")
    @ApiOperation(value = "获得最新的计划的时间")
    @ModelOperate(group = "2")
    public JsonObject getNewTime(HttpServletRequest request) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
        wrapper
                .eq(PlanTask::getPersonLiable, user.getPositionId())
                .eq(PlanTask::getTaskNature, 1)
                .eq(PlanTask::getIsEnd, 1)
                .orderByDesc(PlanTask::getCreateTime);
        // Every matching row is loaded, though only the first is read.
        List<PlanTask> taskList = planTaskService.getBaseMapper().selectList(wrapper);
        Map<String, Integer> result = new HashMap<>();
        if (!taskList.isEmpty()) {
            result.put("cycleTimeType", taskList.get(0).getCycleTimeType());
            result.put("timeDescribe", taskList.get(0).getTimeDescribe());
            result.put("year", taskList.get(0).getYear());
        }
        return new JsonSuccessObject(result);
    }

    /**
     * Returns either the users (personType 1) or the departments (personType 2) in the caller's
     * charge, including the caller's own position.
     */
    @GetMapping(value = "/getOrgOrUser")
    @ApiOperation(value = "获得我管理的人或部门")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "personType", value = "绩效类型", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject getOrgOrUser(Integer personType) {
        List oList = new ArrayList();
        // The current user is resolved with a null request here, whereas the other handlers pass
        // the servlet request.
        LoginUser user = loginRequestService.getCurrentUser(null);
        // Subordinate positions come from the hierarchy, and the caller's own position is appended
        // afterwards, so the list is never empty.
        List<PersonnelHierarchy> downLevel = kPositionUserService.getDownLevel(user.getPositionId(), null);
        List<String> positionIds = new ArrayList<>();
        if (!downLevel.isEmpty()) {
            positionIds = downLevel.stream().map(PersonnelHierarchy::getCurrectPosition).collect(Collectors.toList());
        }
        positionIds.add(user.getPositionId());
        // Switching on the Integer unboxes personType, so a missing parameter throws
        // NullPointerException; values other than 1 and 2 fall through to the empty success
        // result.
        switch (personType) {
            case 1:
                List<BizUser> userList = userService.listUserByPositions(positionIds.toArray(new String[0]));
                return new JsonSuccessObject(userList);
            case 2:
                // For departments, the chain runs in three steps: the position-user records for
                // the collected ids give position ids, those give positions (fetched with flag 1),
                // and the positions' org ids give the org records.
                List<PositionUser> downPositionUserList = kPositionUserService.listByIds(positionIds.toArray(new String[0]));
                List<Position> positionList = kPositionService.listByIds(downPositionUserList.stream()
                        .map(PositionUser::getPositionId).toArray(String[]::new), 1);
                if (!positionList.isEmpty()) {
                    List<BizOrg> orgList = userService.listOrg(positionList.stream().map(Position::getOrgId).toArray(String[]::new));
                    return new JsonSuccessObject(orgList);
                }
                // When no positions are found, control leaves the switch and reaches the empty
                // success result.
                break;
        }
        return new JsonSuccessObject();
    }

    /**
     * Returns the whole HR tree: org, post and user nodes for personType 1, and org nodes only for
     * personType 2. Any other value returns null data, and a missing value fails when the switch
     * unboxes it.
     */
    @GetMapping(value = "/getOrgOrUserTree")
    @ApiOperation(value = "获得人或部门树")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "personType", value = "绩效类型", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject getOrgOrUserTree(Integer personType) {
        List<TreeNodeUtils.Node<HRTreeNode>> tree = null;
        switch (personType) {
            case 1:
                tree = treeService.getTree(HRTreeType.ORG_POST_USER);
                break;
            case 2:
                tree = treeService.getTree(HRTreeType.ORG);
                break;
        }
        return new JsonSuccessObject(tree);
    }

    /**
     * Pages the index library and fills in each entry's BSC dimension name.
     */
    @GetMapping(value = "/listIndexLibrary")
    @ApiOperation(value = "指标库列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "size", value = "每页显示条数，默认 10", paramType = "query"),
            @ApiImplicitParam(name = "current", value = "当前页", paramType = "query"),
            @ApiImplicitParam(name = "indexNature", value = "指标性质(1业绩 2非业绩)", paramType = "query"),
            @ApiImplicitParam(name = "indexName", value = "指标名称", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listIndexLibrary(@ApiIgnore Page page,
                                       @ApiIgnore IndexLibraryCondition condition) {
        IPage iPage = indexLibraryService.page(page, condition);
        List<IndexLibrary> libraryList = (List<IndexLibrary>) iPage.getRecords();
        // All BSC dimensions are loaded once per request and joined in memory; each entry's
        // dimension id must match one of them, or Optional.get() throws.
        List<BscDimension> bscList = bscDimensionService.list();
        libraryList.forEach(library -> library.setBscName(bscList.stream().filter(bsc ->
                bsc.getBscDimensionId().equals(library.getBscDimensionId())).findFirst().get().getBscName()));
        iPage.setRecords(libraryList);
        return new JsonPageObject(iPage);
    }

    /**
     * Lists candidate parent tasks for the given group type, computed by the service from the
     * caller's position.
     */
    @GetMapping(value = "/listBySuperiorTask")
    @ApiOperation(value = "获得直接上级的父任务列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "groupType", value = "分组类型", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject listBySuperiorTask(Integer groupType, HttpServletRequest request) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(planTaskService.listBySuperiorTask(user.getPositionId(), groupType));
    }

    /**
     * Looks up the caller's previous task for the given name through the service, keyed on the
     * caller's position.
     */
    @GetMapping(value = "/getLastTask")
    @ApiOperation(value = "获得自己设置的上一个任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskName", value = "任务名称", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject getLastTask(HttpServletRequest request, String taskName) {
        LoginUser user = loginRequestService.getCurrentUser(request);
        return new JsonSuccessObject(planTaskService.getLastTask(taskName, user.getPositionId()));
    }


    /**
     * Reports whether the task has child tasks, as decided by the service.
     */
    @GetMapping(value = "/isHaveChildTask")
    @ApiOperation(value = "是否拥有子任务")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "taskId", value = "任务ID", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject isHaveChildTask(String taskId) {
        return new JsonSuccessObject(planTaskService.isHaveChildTask(taskId));
    }

}
