/*
 * Serves the REST endpoints through which the logged-in scorer lists the performance plans they
 * must assess, opens one plan or several plans for scoring, saves scores and submits them. Each
 * endpoint first resolves the scorer's position id from the request through LoginRequestService.
 * The read endpoints then combine plans, plan groups, tasks, assessment records, task scores,
 * add/subtract items, progress reports and global config rows from the injected services into
 * response models. The save and submit endpoints hand their input to GroupAssessUserService.
 * Throughout, the level name "dlevel1" is the level that may edit add/subtract items.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web;

import com.belvefen.kduck.web.annotation.ModelOperate;
import com.belvefen.kduck.web.annotation.ModelResource;
import com.telrifen.core.web.result.JsonErrorObject;
import com.telrifen.core.web.result.JsonObject;
import com.telrifen.core.web.result.JsonSuccessObject;
import com.telrifen.pd.jx.core.login.service.LoginRequestService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigCondition;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreCondition;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreService;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordCondition;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserCondition;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.GroupAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.IndexListModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.IndexPeopleModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.MorePeopleAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.NeedAssessListModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.OneAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.OneVoteVetoModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.ScoreListModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.UserModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanTaskModel;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportCondition;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScore;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreCondition;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreService;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.AchievementsModel;
import com.telrifen.swagger.annotation.SwaggerGroup;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 类描述：PC端--需要我评估记录数数据表(GroupAssessUser)表前端控制器
 *
 * @ClassName GroupAssessUserController
 */
@RestController
@RequestMapping("/workbench/groupAssessUser")

@SwaggerGroup
@Api(tags ="绩效评估-需我评估")

@ModelResource("PC绩效评估-需我评估")
public class GroupAssessUserController {

    /**
     * Every collaborator is a Spring-injected service, and the controller holds no other fields,
     * so each endpoint reads its data fresh through these services on every request.
     */
    @Autowired
    private GroupAssessUserService groupAssessUserService;
    @Autowired
    private GlobalConfigService globalConfigService;
    @Autowired
    private AchievementsPlanService achievementsPlanService;
    @Autowired
    private PlanGroupService planGroupService;
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private AssessRecordService assessRecordService;
    @Autowired
    private TaskScoreService taskScoreService;
    @Autowired
    private AddSubtractScoreService addSubtractScoreService;
    @Autowired
    private LoginRequestService loginRequestService;
    @Autowired
    private BizUserService bizUserService;
    @Autowired
    private AssessWayPlanService assessWayPlanService;
    @Autowired
    private AssessWayService assessWayService;
    @Autowired
    private ProgressReportService progressReportService;

    /**
     * 需我评估列表
     *
     * @param request
     * @return
     */
    @GetMapping("/needAssessList")
    @ApiOperation("需我评估列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject needAssessList(HttpServletRequest request,Integer year) {
        // The scorer is identified by the login's position id, and the assessment rows below are
        // looked up by it.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();

        // Level rows appear in the order of the four getLevel calls, and that order is kept in the
        // response; a level with no matching rows is returned without achPlans set.
        List<NeedAssessListModel> modelList = new ArrayList<>();
        //查询0自己，1上级，2同级，3可管理对象的评估计划列表
        getLevel(modelList, "oneself");
        getLevel(modelList, "upcode");
        getLevel(modelList, "samecode");
        getLevel(modelList, "downcode");

        List<GroupAssessUser> groupAssessUsers = groupAssessUserService.listAllNeedAssess(position);
        // When the scorer has no assessment rows at all, the level rows are still returned, only
        // without plan summaries.
        if (groupAssessUsers.isEmpty()) {
            return new JsonSuccessObject(modelList);
        }
        // Plan ids repeat here, one per assessment row; the year filter is applied by the plan
        // query, so rows whose plan falls outside the year drop out of the counts below.
        List<String> achievementsPlanIds = groupAssessUsers.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toList());
        AchievementsPlanCondition planCondition = new AchievementsPlanCondition();
        planCondition.setAchievementsPlanIds(achievementsPlanIds);
        planCondition.setYear(year);
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.list(planCondition);

        // Rows are tied to levels by level-name text, which must equal the ruleName of a config
        // row for that level to receive any plans.
        Map<String, List<GroupAssessUser>> levellistMap = groupAssessUsers.stream().collect(Collectors.groupingBy(GroupAssessUser::getLevelName));

        for (NeedAssessListModel needAssessListModel : modelList) {
            List<AchievementsModel> achPlans = new ArrayList<>();
            List<GroupAssessUser> groupAssessUserList = levellistMap.get(needAssessListModel.getLevelName());
            if (groupAssessUserList == null || groupAssessUserList.isEmpty()) {
                continue;
            }
            // The level's plans are grouped by plan name, so plans for different people that share
            // a name collapse into one summary.
            List<String> achievementsPlanIdlist = groupAssessUserList.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toList());
            //以计划名称分组
            Map<String, List<AchievementsPlan>> timelistMap = achievementsPlans.stream().filter(achievementsPlan -> achievementsPlanIdlist.contains(achievementsPlan.getAchievementsPlanId()))
                    .collect(Collectors.groupingBy(AchievementsPlan::getPlanName));
            for (String planName : timelistMap.keySet()) {
                AchievementsModel newModel = new AchievementsModel();
                newModel.setPlanName(planName);
                List<String> planIDlist = timelistMap.get(planName).stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
                List<GroupAssessUser> collectAll = groupAssessUserList.stream().filter(groupAssessUser -> planIDlist.contains(groupAssessUser.getAchievementsPlanId())).collect(Collectors.toList());
                // needUpNum counts the distinct plans under this name; upNum counts distinct plans
                // with at least one row in scoreState 3. Rows on plans A, A, B with states 3, 1, 1
                // give needUpNum 2 and upNum 1.
                newModel.setNeedUpNum(collectAll.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toSet()).size());
                List<GroupAssessUser> collect = collectAll.stream().filter(groupAssessUser -> groupAssessUser.getScoreState() == 3).collect(Collectors.toList());
                newModel.setUpNum(collect.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toSet()).size());
                // Cycle type and time description are taken from the first plan in the name group
                // only.
                newModel.setCycleTimeType(timelistMap.get(planName).get(0).getCycleTimeType());
                newModel.setTimeDescribe(timelistMap.get(planName).get(0).getTimeDescribe());
                achPlans.add(newModel);
            }
            // Summaries are ordered by cycle type ascending, then by time description as text.
            needAssessListModel.setAchPlans(achPlans.stream().sorted(Comparator
                    .comparingInt(AchievementsModel::getCycleTimeType).thenComparing
                            (AchievementsModel::getTimeDescribe)).collect(Collectors.toList()));

        }

        return new JsonSuccessObject(modelList);
    }

    /**
     * Appends one level row per global config entry whose rule code equals code, using the entry's
     * ruleName as level name and rulesValue as level value; a code with no entries adds nothing.
     */
    private void getLevel(List<NeedAssessListModel> modelList, String code) {
        GlobalConfigCondition configCondition = new GlobalConfigCondition();
        configCondition.setRuleCode(code);
        List<GlobalConfig> globalConfigList = globalConfigService.list(configCondition);
        globalConfigList.forEach(globalConfig -> {
            NeedAssessListModel model = new NeedAssessListModel();
            model.setLevelName(globalConfig.getRuleName());
            model.setLevelValue(globalConfig.getRulesValue());
            modelList.add(model);
        });
    }

    /**
     * 需我评估打分列表
     *
     * @param levelName
     * @param planName
     * @return
     */
    @GetMapping("/needAssessScoreList")
    @ApiOperation("需我评估打分列表")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "levelName", value = "打分人层级名称", paramType = "query"),
            @ApiImplicitParam(name = "planName", value = "绩效计划名称", paramType = "query"),
            @ApiImplicitParam(name = "year", value = "年份", paramType = "query")
    })
    @ModelOperate(group = "2")
    public JsonObject needAssessScoreList(@RequestParam("levelName") String levelName, @RequestParam("planName") String planName, Integer year, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        // The service picks the plans this position must score for the given level, plan name and
        // year.
        List<AchievementsPlan> list = groupAssessUserService.listAchievementsPlan(position, levelName, planName, year);

        // The add/subtract items are fetched before the emptiness check, so an empty plan list
        // reaches this call with an empty id list.
        List<AddSubtractScore> addSubtractScores = addSubtractScoreService.listByPlanIds(list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()));
        List<ScoreListModel> models = new ArrayList<>();
        if (list.isEmpty()) {
            return new JsonSuccessObject(models);
        }
        List<String> achievementsPlanIds = list.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
        GroupAssessUserCondition userCondition = new GroupAssessUserCondition();
        userCondition.setAchievementsPlanIds(achievementsPlanIds);
        userCondition.setScorerPosition(position);
        userCondition.setLevelName(levelName);
        // Only rows for this scorer and level are loaded, then grouped per plan so that each
        // plan's score and state are folded from its own rows.
        List<GroupAssessUser> assessUsers = groupAssessUserService.list(userCondition);
        Map<String, List<GroupAssessUser>> collect = assessUsers.stream().collect(Collectors.groupingBy(GroupAssessUser::getAchievementsPlanId));

        String[] userIDs = list.stream().map(AchievementsPlan::getObjectId).toArray(String[]::new);
        List<BizUser> bizUsers = bizUserService.listUser(userIDs);
        Map<String, BizUser> bizUserMap = bizUsers.stream().collect(Collectors.toMap
                (BizUser::getPositionId, bizUser -> bizUser));

        list.forEach(achievementsPlan -> {
            ScoreListModel model = new ScoreListModel();
            model.setAchievementsPlan(achievementsPlan);
            // Each plan's object id must match the position id of a returned user, because the
            // lookup result is used directly for the organisation, post and name.
            BizUser bizUser = bizUserMap.get(achievementsPlan.getObjectId());
            model.setOrganizationName(bizUser.getOrgName());
            model.setPosition(bizUser.getPositionId());
            model.setPostName(bizUser.getPostName());
            model.setUserName(bizUser.getName());
            model.setLevelName(levelName);
            List<GroupAssessUser> groupAssessUsers = collect.get(achievementsPlan.getAchievementsPlanId());
            if (groupAssessUsers != null && !groupAssessUsers.isEmpty()) {
                // The displayed score is the sum of all non-null scorer scores on the plan's rows;
                // if every score is null, the model's score stays unset.
                List<Double> scoreList = groupAssessUsers.stream().filter(item -> item.getScorerScore() != null).map(GroupAssessUser::getScorerScore).collect(Collectors.toList());
                if (!scoreList.isEmpty()) {
                    model.setScore(scoreList.stream().reduce(Double::sum).get());
                }
                // State is folded by priority: any row in state 1 gives 1, otherwise any row in
                // state 2 gives 2, otherwise 3. Rows with states 3, 2, 3 give 2. A plan with no
                // rows for this scorer keeps both score and state unset.
                if (groupAssessUsers.stream().map(GroupAssessUser::getScoreState).collect(Collectors.toList()).contains(1)) {
                    model.setScoreState(1);
                } else if (groupAssessUsers.stream().map(GroupAssessUser::getScoreState).collect(Collectors.toList()).contains(2)) {
                    model.setScoreState(2);
                } else {
                    model.setScoreState(3);
                }
            }
            // Only the dlevel1 level is shown add/subtract items, and these are narrowed here to
            // the items of this plan.
            if ("dlevel1".equals(levelName)) {
                model.setShowAddSubScore(true);
                model.setAddSubList(addSubtractScores.stream().filter(item -> item.getAchievementsPlanId().equals(achievementsPlan.getAchievementsPlanId())).collect(Collectors.toList()));
            } else {
                model.setShowAddSubScore(false);
            }

            models.add(model);
        });
        // Sorts by score descending and puts unscored entries last; scores 80, null, 92 come out
        // as 92, 80, null.
        Collections.sort(models, new Comparator<ScoreListModel>() {
            @Override
            public int compare(ScoreListModel model1, ScoreListModel model2) {
                if (model1.getScore() != null && model2.getScore() != null) {
                    return Double.compare(model2.getScore(), model1.getScore());
                }
                if (model1.getScore() == null && model2.getScore() == null) {
                    return 0;
                }
                return model1.getScore() == null ? 1 : -1;
            }
        });
        return new JsonSuccessObject(models);
    }

    @GetMapping("/oneAssess")
    @ApiOperation("单人打分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsPlanId", value = "绩效计划ID", paramType = "query"),
            @ApiImplicitParam(name = "levelName", value = "打分人层级名称", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject oneAssess(@RequestParam("achievementsPlanId") String achievementsPlanId, @RequestParam("levelName") String levelName, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        OneAssessModel model = new OneAssessModel();
        GlobalConfigCondition condition = new GlobalConfigCondition();
        condition.setRuleCode("score");
        List<GlobalConfig> configList = globalConfigService.list(condition);//不同分数对应值
        model.setConfigList(configList);

        // The plan's person is resolved through its object id, and the first user returned
        // supplies the name, so that lookup must return at least one user.
        AchievementsPlan planById = achievementsPlanService.getPlanById(achievementsPlanId).getPlan();
        List<BizUser> listUser = bizUserService.listUser(new String[]{ planById.getObjectId()});
        planById.setUserName(listUser.get(0).getName());
        model.setAchievementsPlan(planById);//计划人

        List<GroupAssessModel> groupList = new ArrayList<>();

        PlanGroupCondition groupCondition = new PlanGroupCondition();
        groupCondition.setAchievementsPlanId(achievementsPlanId);
        List<PlanGroup> planGroups = planGroupService.list(groupCondition);//绩效单元
        List<String> planGroupIds = planGroups.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
        PlanTaskCondition taskCondition = new PlanTaskCondition();
        taskCondition.setPlanGroupIds(planGroupIds);
        List<PlanTask> planTasks = planTaskService.list(taskCondition);//绩效任务
        // Tasks are loaded once for all groups of the plan and split by group id, so each group
        // below reads its tasks from this map instead of querying again.
        Map<String, List<PlanTask>> taskMap = planTasks.stream().collect(Collectors.groupingBy(PlanTask::getPlanGroupId));
        //评估记录
        List<String> planTaskIds = planTasks.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
        AssessRecordCondition recordCondition = new AssessRecordCondition();
        recordCondition.setPlanTaskIds(planTaskIds);
        // Records are limited to the current scorer, so each task shows only this scorer's own
        // assessment.
        recordCondition.setScorer(position);
        List<AssessRecord> assessRecords = assessRecordService.list(recordCondition);
        Map<String, List<AssessRecord>> recordMap = assessRecords.stream().collect(Collectors.groupingBy(AssessRecord::getPlanTaskId));
        //指标分数
        TaskScoreCondition scoreCondition = new TaskScoreCondition();
        scoreCondition.setPlanTaskIds(planTaskIds);
        // Task scores are not filtered by scorer; each task shows the first score row returned for
        // it.
        List<TaskScore> taskScores = taskScoreService.list(scoreCondition);
        Map<String, List<TaskScore>> scoreMap = taskScores.stream().collect(Collectors.groupingBy(TaskScore::getPlanTaskId));
        //加减分项
        AddSubtractScoreCondition addScoreCondition = new AddSubtractScoreCondition();
        addScoreCondition.setAchievementsPlanId(achievementsPlanId);
        // The same add/subtract list object is given to every type-3 group, so the blanking below
        // acts on that one shared list.
        List<AddSubtractScore> addSubtractScores = addSubtractScoreService.list(addScoreCondition);
        planGroups.forEach(planGroup -> {
            GroupAssessModel groupAssessModel = new GroupAssessModel();
            groupAssessModel.setPlanGroup(planGroup);
            // Group editability starts from the level, where only dlevel1 may edit; type-1 groups
            // later replace this value with a per-group check.
            if ("dlevel1".equals(levelName)) {
                groupAssessModel.setCanAssess(true);
            } else {
                groupAssessModel.setCanAssess(false);
            }
            // Type-3 groups carry the add/subtract items; when the group is not editable, each
            // item's change score is set to 0.0 and its explanation to empty in what is returned.
            if (planGroup.getGroupType() == 3) {
                if (!groupAssessModel.isCanAssess()) {
                    addSubtractScores.forEach(item -> {
                        item.setChangeScore(0.0);
                        item.setChangeExplan("");
                    });
                }
                groupAssessModel.setAddSubtractScoreList(addSubtractScores);
            }
            // Type-4 groups get a OneVoteVetoModel filled from the plan's isVeto and vetoExplain
            // values.
            if (planGroup.getGroupType() == 4) {
                OneVoteVetoModel oneVoteVetoModel = new OneVoteVetoModel();
                oneVoteVetoModel.setIsVeto(planById.getIsVeto());
                oneVoteVetoModel.setVetoExplain(planById.getVetoExplain());
                groupAssessModel.setOneVoteVetoModel(oneVoteVetoModel);
            }
            if (planGroup.getGroupType() == 1) {
                // For type 1, editability ignores the level and comes only from the service's
                // check of this group against the scorer position; a group with no tasks still
                // gets an empty task list.
                boolean judgeCanAssess = groupAssessUserService.judgeCanAssess(planGroup.getPlanGroupId(), position);
                groupAssessModel.setCanAssess(judgeCanAssess);
                List<PlanTaskModel> taskModelList = new ArrayList<>();
                List<PlanTask> planTaskList = taskMap.get(planGroup.getPlanGroupId());
                if (planTaskList != null) {
                    List<String> wayIDs = planTaskList.stream().map(PlanTask::getWayId).collect(Collectors.toList());
                    List<String> wayPlanIDs = planTaskList.stream().map(PlanTask::getWayPlanId).collect(Collectors.toList());
                    List<AssessWayPlan> assessWayPlans = assessWayPlanService.getAssessWayPlans(wayPlanIDs);
                    // Way plans and ways are each loaded in one batch for the group's tasks and
                    // looked up by id; Collectors.toMap throws IllegalStateException if a returned
                    // id occurs twice.
                    Map<String, AssessWayPlan> wayPlanMap = assessWayPlans.stream().collect(Collectors.toMap(AssessWayPlan::getWayPlanId, assessWayPlan -> assessWayPlan));
                    List<AssessWay> assessWays = assessWayService.listByIds(wayIDs).stream().collect(Collectors.toList());
                    Map<String, String> codeMap = assessWays.stream().collect(Collectors.toMap(AssessWay::getWayId, AssessWay::getWayCode));
                    planTaskList.forEach(planTask -> {
                        PlanTaskModel planTaskModel = new PlanTaskModel();
                        planTaskModel.setPlanTask(planTask);
                        planTaskModel.setWayCode(codeMap.get(planTask.getWayId()));
                        planTaskModel.setAssessWayPlan(wayPlanMap.get(planTask.getWayPlanId()));
                        List<AssessRecord> assessRecordList = recordMap.get(planTask.getPlanTaskId());
                        if (assessRecordList != null && !assessRecordList.isEmpty()) {
                            // If several records or score rows exist for a task, only the first of
                            // each is shown.
                            planTaskModel.setAssessRecord(assessRecordList.get(0));
                        }
                        List<TaskScore> taskScoreList = scoreMap.get(planTask.getPlanTaskId());
                        if (taskScoreList != null && !taskScoreList.isEmpty()) {
                            planTaskModel.setTaskScore(taskScoreList.get(0));
                        }
                        //手动评价时，可以操作评分
                        if (planTask.getIsManualMark() == 1) {
                            //关联指标时，不可以操作评分
                            if (planTask.getSubjectId()==null||"".equals(planTask.getSubjectId())){
                                // A task is editable only when its manual mark flag is 1, it has
                                // no subject id and its group is editable; a task with a subject
                                // id is never editable here.
                                planTaskModel.setCanAssess(groupAssessModel.isCanAssess());
                            }else {
                                planTaskModel.setCanAssess(false);
                            }

                        } else {
                            planTaskModel.setCanAssess(false);
                        }
                        taskModelList.add(planTaskModel);


                    });


                }
                groupAssessModel.setTaskModelList(taskModelList);
            }
            groupList.add(groupAssessModel);
        });

        model.setGroupList(groupList);
        return new JsonSuccessObject(model);
    }


    @PostMapping("/oneAssessKeep")
    @ApiOperation("单人评估保存")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject oneAssessKeep(@RequestBody OneAssessModel model, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        // Groups are filtered by the canAssess flags as sent back in the request body, so the
        // client's copy of the flags decides which groups reach the service.
        List<GroupAssessModel> groupList = model.getGroupList().stream().filter(groupAssessModel -> groupAssessModel.isCanAssess()).collect(Collectors.toList());
        AchievementsPlan achievementsPlan = model.getAchievementsPlan();
        // The service gets the plan, the editable groups and the scorer position; the response
        // carries no data.
        groupAssessUserService.oneAssessKeep(achievementsPlan, groupList, position);

        return new JsonSuccessObject();
    }


    @GetMapping("/morePeopleAssess")
    @ApiOperation("多人打分")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "levelName", value = "打分人层级名称", paramType = "query"),
            @ApiImplicitParam(name = "achievementsPlanIds", value = "绩效计划ids", paramType = "query", allowMultiple = true),
    })
    @ModelOperate(group = "2")
    public JsonObject morePeopleAssess(@RequestParam("levelName") String levelName, @RequestParam("achievementsPlanIds") String[] achievementsPlanIds, HttpServletRequest request) {
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        MorePeopleAssessModel model = new MorePeopleAssessModel();
        // Plans are looked up by the requested ids, and if none are found an error is returned
        // before any other query.
        List<AchievementsPlan> list = achievementsPlanService.listByIds(Arrays.asList(achievementsPlanIds)).stream().collect(Collectors.toList());
        if (list.isEmpty()) {
            return new JsonErrorObject("没有可以进行打分的同类指标");
        }
        // The user columns are built first because each index row below is laid out per user
        // column.
        List<UserModel> userModelList = peopleHeader(list);
        model.setUserList(userModelList);

        List<IndexListModel> indexModels = new ArrayList<>();
        //筛选打分的通用指标项
        /*
                       * 1、必须打分的选项
                       * 2、所有计划都存在且相同
                       * */
        GroupAssessUserCondition userCondition = new GroupAssessUserCondition();
        userCondition.setAchievementsPlanIds(Arrays.asList(achievementsPlanIds));
        userCondition.setScorerPosition(position);
        userCondition.setLevelName(levelName);
        // The tasks considered are those in plan groups where this scorer has a row at the given
        // level; tasks without an index id are then dropped.
        List<GroupAssessUser> groupAssessUsers = groupAssessUserService.list(userCondition);
        List<String> planGroupIds = groupAssessUsers.stream().map(GroupAssessUser::getPlanGroupId).collect(Collectors.toList());
        PlanTaskCondition taskCondition = new PlanTaskCondition();
        taskCondition.setPlanGroupIds(planGroupIds);
        List<PlanTask> planTaskList = planTaskService.list(taskCondition);
        planTaskList = planTaskList.stream().filter(item -> item.getIndexId() != null).collect(Collectors.toList());//去掉非通用指标


        // An index becomes a row only when its task count equals the number of plans: with 3
        // plans, an index found on 3 tasks is kept and one found on 2 tasks is skipped. The count
        // is over tasks, not over distinct plans.
        Map<String, List<PlanTask>> indexMap = planTaskList.stream().collect(Collectors.groupingBy(PlanTask::getIndexId));
        int size = list.size();
        for (List<PlanTask> planTasks : indexMap.values()) {
            if (planTasks.size() == size) {
                IndexListModel indexListModel = indexModelPack(planTasks, userModelList, position);
                indexModels.add(indexListModel);
            }


        }


        model.setIndexModels(indexModels);

        List<OneVoteVetoModel> oneVoteVetoModelList = new ArrayList<>();
        // Each veto group that matches a plan adds one entry, built by copying the plan's
        // same-named properties into the model, in the order of the loaded plans.
        List<PlanGroup> groupList = planGroupService.listOneVoteVetoGroup(Arrays.asList(achievementsPlanIds));
        if (!groupList.isEmpty()) {
            for (AchievementsPlan plan : list) {
                for (PlanGroup group : groupList) {
                    if (plan.getAchievementsPlanId().equals(group.getAchievementsPlanId())) {
                        OneVoteVetoModel oneVoteVetoModel = new OneVoteVetoModel();
                        BeanUtils.copyProperties(plan,oneVoteVetoModel);
                        oneVoteVetoModelList.add(oneVoteVetoModel);
                    }
                }

            }

        }
        model.setOneVoteVetoModelList(oneVoteVetoModelList);


        // As in single scoring, only dlevel1 may edit add/subtract items; for other levels each
        // loaded item's change score is set to 0.0 and its explanation to empty.
        if ("dlevel1".equals(levelName)) {
            model.setCanAssess(true);
        } else {
            model.setCanAssess(false);
        }
        List<AddSubtractScore> addSubtractScores = addSubtractScoreService.listByPlanIds(Arrays.asList(achievementsPlanIds));
        if (!model.isCanAssess()) {
            addSubtractScores.forEach(item -> {
                item.setChangeScore(0.0);
                item.setChangeExplan("");
            });
        }
        model.setAddSubtractScoreList(addSubtractScores);
        // The add and subtract values come from config rows named add and subtract and must hold
        // integer text, since Integer.parseInt throws NumberFormatException otherwise.
        model.setAddScore(Integer.parseInt(globalConfigService.getByName("add").getRulesValue()));
        model.setSubtractScore(Integer.parseInt(globalConfigService.getByName("subtract").getRulesValue()));
        return new JsonSuccessObject(model);

    }

    /**
     * @param planTasks
     * @param userModelList
     * @param positionID    登录人ID
     * @return
     */
    private IndexListModel indexModelPack(List<PlanTask> planTasks, List<UserModel> userModelList, String positionID) {
        IndexListModel indexListModel = new IndexListModel();
        // Row-level details (way plan, way, index id, task name, nature) come from the first task
        // only, so all tasks sharing an index id are shown with its settings.
        PlanTask planTask = planTasks.get(0);
        AssessWayPlan assessWayPlan = assessWayPlanService.getAssessWayPlan(planTask.getWayPlanId());
        AssessWay assessWay = assessWayService.getById(planTask.getWayId());
        indexListModel.setIndexID(planTask.getIndexId());
        indexListModel.setIndexName(planTask.getTaskName());
        indexListModel.setIndexNature(planTask.getTaskNature());
        indexListModel.setWayCode(assessWay.getWayCode());
        indexListModel.setAssessWayPlan(assessWayPlan);
        List<IndexPeopleModel> indexModels = new ArrayList<>();
        userModelList.forEach(userModel -> {
            IndexPeopleModel model = new IndexPeopleModel();
            // Each user column must have a task whose personLiable equals that user's position id;
            // findFirst().get() throws NoSuchElementException otherwise.
            PlanTask planTaskNew = planTasks.stream().filter(item -> item.getPersonLiable().equals(userModel.getPositionId())).findFirst().get();
            model.setPlanTask(planTaskNew);
            // Same editability rule as single scoring: manual mark 1 and no subject id, and then
            // the service's check of the task's group against this scorer.
            if (planTaskNew.getIsManualMark() == 1) {
                if (planTaskNew.getSubjectId()==null||"".equals(planTaskNew.getSubjectId())){
                    model.setCanAssess(groupAssessUserService.judgeCanAssess(planTaskNew.getPlanGroupId(), positionID));
                }else {
                    model.setCanAssess(false);
                }
            } else {
                model.setCanAssess(false);
            }
            //打分记录
            AssessRecordCondition recordCondition = new AssessRecordCondition();
            recordCondition.setScorer(positionID);
            recordCondition.setPlanTaskId(planTaskNew.getPlanTaskId());
            // Records, scores and progress reports are queried separately for each user column, so
            // one index row costs several service calls per person.
            List<AssessRecord> assessRecords = assessRecordService.list(recordCondition);
            if (!assessRecords.isEmpty()) {
                model.setAssessRecord(assessRecords.get(0));
            }
            //查询预估完成量
            TaskScoreCondition scoreCondition = new TaskScoreCondition();
            scoreCondition.setPlanTaskId(planTaskNew.getPlanTaskId());
            List<TaskScore> taskScoreList = taskScoreService.list(scoreCondition);
            ProgressReportCondition reportCondition = new ProgressReportCondition();
            reportCondition.setPlanTaskId(planTaskNew.getPlanTaskId());
            List<ProgressReport> progressReports = progressReportService.list(reportCondition);
            if (!progressReports.isEmpty()) {
                // The finish number starts from the latest progress report by report time and is
                // then replaced by the task score's numberOff when that is present: a latest
                // report of 40 and a numberOff of 45 give 45, while a null numberOff keeps 40.
                ProgressReport progressReport = progressReports.stream().max(Comparator.comparing(ProgressReport::getReportTime)).get();
                model.setFinishNum(progressReport.getReportNumber());
            }
            if (!taskScoreList.isEmpty()) {
                TaskScore taskScore = taskScoreList.get(0);
                // The auto score comes from the first task score row only.
                model.setAutoScore(taskScore.getAutoScore());
                if (taskScore.getNumberOff() != null) {
                    model.setFinishNum(taskScore.getNumberOff());
                }
            }
            indexModels.add(model);
        });
        indexListModel.setIndexModels(indexModels);

        return indexListModel;
    }

    /**
     * Builds one column per user returned for the plans' object ids, in the order the user service
     * returns them, and attaches the id of the first plan whose object id equals that user's
     * position id.
     */
    private List<UserModel> peopleHeader(List<AchievementsPlan> list) {
        String[] userIDs = list.stream().map(AchievementsPlan::getObjectId).toArray(String[]::new);
        List<BizUser> bizUsers = bizUserService.listUser(userIDs);
        List<UserModel> userModelList = new ArrayList<>();
        bizUsers.forEach(bizUser -> {
            UserModel userModel = new UserModel();
            userModel.setBizUser(bizUser);
            userModel.setAchievementsPlanId(list.stream().filter(item -> item.getObjectId().equals(bizUser.getPositionId())).findFirst().get().getAchievementsPlanId());
            userModelList.add(userModel);
        });
        return userModelList;
    }

    /**
     * 多人评估保存
     *
     * @param model
     * @param request
     * @return
     */
    @PostMapping("/morePeopleAssessKeep")
    @ApiOperation("多人评估保存")
    @ApiImplicitParams({
    })
    @ModelOperate(group = "2")
    public JsonObject morePeopleAssessKeep(@RequestBody MorePeopleAssessModel model, HttpServletRequest request) {
        // The whole multi-person model goes to the service with the scorer position, and the
        // service's boolean result is returned as the response data.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        boolean result = groupAssessUserService.morePeopleKeep(model, currentUser.getPositionId());
        return new JsonSuccessObject(result);

    }

    /**
     * 提交评估
     *
     * @param achievementsPlanIds
     * @return
     */
    @PutMapping("submitAssess")
    @ApiOperation("提交评估")
    @ApiImplicitParams({
            @ApiImplicitParam(name = "achievementsPlanIds", value = "绩效计划ID数组", paramType = "query"),
    })
    @ModelOperate(group = "2")
    public JsonObject submitAssess(@RequestParam("achievementsPlanIds") String[] achievementsPlanIds, HttpServletRequest request) {
        // Submission is delegated to the service for all the given plan ids and this scorer
        // position; the response carries no data.
        LoginUser currentUser = loginRequestService.getCurrentUser(request);
        String position = currentUser.getPositionId();
        groupAssessUserService.submitAssess(achievementsPlanIds, position);
        return new JsonSuccessObject();
    }

}
