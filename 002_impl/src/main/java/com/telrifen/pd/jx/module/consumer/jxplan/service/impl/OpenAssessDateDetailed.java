/*
 * Starts the assessment stage for a set of assessed objects in one transaction by turning their
 * started performance plans into scorer, approval and auto-score records. generatePortalData first
 * checks that the cycle has approval steps and that the objects' plans exist in the matching plan
 * cycle and period. It then force-ends every task in those plans and moves the plans into the
 * assessment state. For each content of group type 1 and each object, it derives scorers from the
 * assessment rules, using either the object's position layers or per-user exception lists. It
 * writes one GroupAssessUser row per scorer and one AssessRecord per scorer and task, then one
 * PlanExamine with one ExamineTask per approval step for each object, and finally auto-scores
 * type-1 tasks. The plans, groups, tasks, rules and exceptions loaded at the start are shared by
 * all later stages, so they hold the values read before the bulk updates.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service.impl;

import com.aliyuncs.utils.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.LayersManage;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUser;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUserService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTask;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUser;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRules;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRulesService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanException;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.OpenDateDetailedService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamine;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChange;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChangeService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * 启动考核
 */
@Service
public class OpenAssessDateDetailed implements OpenDateDetailedService {

    @Autowired
    private DateDetailedService dateDetailedService;
    @Autowired
    private CycleTimeService cycleTimeService;
    @Autowired
    private AchievementsPlanService achievementsPlanService;
    @Autowired
    private PlanGroupService planGroupService;
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private AssessRelationPlanService assessRelationPlanService;
    @Autowired
    private AchievementsContentService achievementsContentService;
    /**
     * Holds per-object exceptions to assessment relations; a match switches an object from
     * layer-based scorers to exception users.
     */
    @Autowired
    private UserPlanExceptionService userPlanExceptionService;
    @Autowired
    private AssessPlanRulesService assessPlanRulesService;
    @Autowired
    private GroupAssessUserService groupAssessUserService;
    @Autowired
    private AssessRecordService assessRecordService;
    @Autowired
    private ExceptionUserRulesService exceptionUserRulesService;
    @Autowired
    private ExceptionUserService exceptionUserService;
    @Autowired
    private PlanExamineService planExamineService;
    @Autowired
    private ApprovalProcessService approvalProcessService;
    /**
     * Lists the exposure users of an approval step for a given position; these decide who examines
     * a step.
     */
    @Autowired
    private ApprovalExpoUserService approvalExpoUserService;
    @Autowired
    private ExamineTaskService examineTaskService;
    /**
     * Resolves the starting position to users; the first result becomes the actor in the task
     * change log.
     */
    @Autowired
    private BizUserService userService;
    @Autowired
    private TaskStateChangeService taskStateChangeService;
    @Autowired
    private TaskFollowService taskFollowService;
    /**
     * Supplies an object's position layers, which are used both for non-self rule scorers and as
     * fallback approvers.
     */
    @Autowired
    private KPositionUserService kPositionUserService;
    @Autowired
    private ProgressReportService progressReportService;
    /**
     * Turns a way code, its rules, a finish number and a target into an automatic score.
     */
    @Autowired
    private AssessWayPlanService assessWayPlanService;
    @Autowired
    private AssessWayRulesService assessWayRulesService;
    @Autowired
    private AssessWayService assessWayService;

    /**
     * Reports the fixed type code 2 through OpenDateDetailedService; nothing in this class reads
     * it.
     */
    @Override
    public Integer getTimeDeType() {
        return 2;
    }

    /**
     * Runs every stage in one Spring transaction. A failed Assert (IllegalArgumentException) or a
     * findFirst().get() with no match (NoSuchElementException) therefore rolls back every update
     * and insert made before it. userId is the position of the user starting the assessment: it is
     * resolved to a user for the task change log and passed as the handler when follow-up items
     * are closed. Each object in objectList must own a plan in the queried set and a plan group
     * for every processed content, or a get() call throws.
     */
    @Override
    @Transactional
    public void generatePortalData(DateDetailed dateDetailed, CycleTime cycleTime, ObjectGroup objectGroup,
                                   List<IntragroupObject> objectList, String userId) {
        // Only the first user found is used, as the actor on each forced task change, so this list
        // must be non-empty whenever any task exists; otherwise get(0) throws.
        List<BizUser> bizUser = userService.listUserByPositions(new String[]{userId});
        // 校验评估审批流程是否配置完整
        List<ApprovalTask> approvalTaskList = approvalProcessService.listByCycleTimeId(cycleTime.getCycleTimeId());
        // An empty approval flow aborts before anything is written. The same list later sets the
        // examine step count and drives one ExamineTask per step for each object.
        Assert.isTrue(!approvalTaskList.isEmpty(), "评估未能启动。绩效方案中该时间周期下的评估审批流程配置不完整，请核对后再启动。");
        // 校验生成的绩效计划，绩效启动状态
        CycleTime planCycleTime = cycleTimeService.getByObjIdAndType(cycleTime.getObjectGroupId(), cycleTime.getCycleTimeType(), 1);
        DateDetailed planDateDetailed = dateDetailedService.getByCycleTimeAndType(planCycleTime.getCycleTimeId(), dateDetailed.getYear(), dateDetailed.getTimeDescribe());
        MpLambdaQueryWrapper<AchievementsPlan> wrapper = new MpLambdaQueryWrapper<>();
        // Restricts plans to that period, to the group's object type and to the objects' user ids;
        // later stages take, for each object, the first plan whose object id equals its user id.
        wrapper.eq(AchievementsPlan::getPlanDateDetailedId, planDateDetailed.getDateDetailedId());
        wrapper.eq(AchievementsPlan::getObjectType, objectGroup.getAchievementsType());
        wrapper.in(AchievementsPlan::getObjectId, objectList.stream().map(IntragroupObject::getUserId).collect(Collectors.toList()));
        List<AchievementsPlan> planList = achievementsPlanService.getBaseMapper().selectList(wrapper);
        Assert.isTrue(!planList.isEmpty(), "该评估对应的绩效计划未启动，请先启动绩效计划!");
        // These ids drive the group and task queries and the bulk state update of the plans below.
        List<String> planIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
        // 查询计划下的任务
        List<PlanGroup> groupList = planGroupService.listByAchievementsPlanIds(planIds);
        // All tasks of all the plans' groups are loaded once; later stages filter this list by
        // group id, and the auto-score stage writes back these same objects.
        List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList()));
        //任务强制结束
        if (!taskList.isEmpty()) {
            MpLambdaUpdateChainWrapper<PlanTask> taskUpdate = new MpLambdaUpdateChainWrapper<>(planTaskService.getBaseMapper());
            // Marks every loaded task with isEnd 2 in a single update before the per-task log rows
            // are written.
            taskUpdate.set(PlanTask::getIsEnd, 2).in(PlanTask::getPlanTaskId, taskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList())).update();
            taskList.forEach(task -> {
                TaskStateChange change = new TaskStateChange();
                // Each forced end is logged as change handle 6 with the current time.
                change.setChangeHandle(6);
                change.setChangeUser(bizUser.get(0).getUserId());
                change.setChangeTime(LocalDateTime.now());
                change.setPlanTaskId(task.getPlanTaskId());
                taskStateChangeService.save(change);
                //自动将其待处理操作状态更改为已处理
                taskFollowService.updateUnReadState(task.getPlanTaskId(), userId, 3);
            });
        }
        // 绩效计划开启流程修改状态
        MpLambdaUpdateChainWrapper<AchievementsPlan> updateWrapper = new MpLambdaUpdateChainWrapper<>(achievementsPlanService.getBaseMapper());
        // Moves the plans into the assessment stage in one update: start time now, plan open state
        // 2, audit and open states 1. It also links them to the period and cycle passed in, not to
        // the plan cycle used for the lookup.
        updateWrapper.set(AchievementsPlan::getAssessStartTime, LocalDateTime.now()).set(AchievementsPlan::getPlanOpenState, 2)
                .set(AchievementsPlan::getAssessAuditState, 1).set(AchievementsPlan::getAssessOpenState, 1)
                .set(AchievementsPlan::getAssessDateDetailedId, dateDetailed.getDateDetailedId())
                .set(AchievementsPlan::getAssessCycleTimeId, cycleTime.getCycleTimeId());
        updateWrapper.in(AchievementsPlan::getAchievementsPlanId, planIds);
        updateWrapper.update();
        // 划分绩效考核层级
        List<AchievementsContent> contentList = achievementsContentService.listByCycleTimeId(planCycleTime.getCycleTimeId());
        // Only contents of group type 1 take part in scorer generation; they come from the plan
        // cycle, the same cycle the plan groups belong to.
        contentList = contentList.stream().filter(content -> content.getGroupType() == 1).collect(Collectors.toList());
        List<AssessRelationPlan> assessList = assessRelationPlanService.listByContentIds(contentList.stream()
                .map(AchievementsContent::getContentId).collect(Collectors.toList()));
        // Fails before any scorer row is written if none of those contents has an assessment
        // relation.
        Assert.isTrue(!assessList.isEmpty(), "评估未能启动。绩效方案中该时间周期下的评估关系配置不完整，请核对后再启动。");
        // Rules are collected for every relation's assess plan. The filter below also requires the
        // state to equal Constants.IS_ENABLE_Y, so a disabled rule, like an unweighted one,
        // creates no scorer.
        List<AssessPlanRules> planRulesList = assessPlanRulesService.listByAssessPlanIds(assessList.stream()
                .map(AssessRelationPlan::getAssessPlanId).collect(Collectors.toList()));
        // 考核维度是否配置权重判断
        planRulesList = planRulesList.stream()
                .filter(rule -> rule.getWeight() != null && rule.getRuleState() == Constants.IS_ENABLE_Y)
                .collect(Collectors.toList());
        // Exceptions are loaded once for all relations and later matched per content and per
        // object by relation id and by getCurrectPosition against the object's user id.
        List<UserPlanException> userPlanExceptionList = userPlanExceptionService.listByAssessRelationPlanIds(assessList.stream()
                .map(AssessRelationPlan::getAssessRelationPlanId).collect(Collectors.toList()));
        for (AchievementsContent content : contentList) {
            // Several relations can match one content, but only the first is used below, for both
            // its assess plan rules and its exceptions.
            List<AssessRelationPlan> assessRelationPlan = assessList.stream()
                    .filter(assess -> assess.getContentId().equals(content.getContentId())).collect(Collectors.toList());
            // Finding no relation plan for a content skips only that content. Contents after it
            // are still processed.
            if (assessRelationPlan.isEmpty()) {
                continue;
            }
            for (IntragroupObject object : objectList) {
                System.err.println(object.getUserId());
                // The object's position layers supply scorers for non-self rules when the object
                // has no exception.
                List<LayersManage> layersManageList = kPositionUserService.listByPositionUserId(object.getUserId());
                List<AssessPlanRules> rulesList = planRulesList.stream()
                        .filter(rule -> rule.getAssessPlanId().equals(assessRelationPlan.get(0).getAssessPlanId()))
                        .collect(Collectors.toList());
                // A non-empty result switches this object to the exception branch. There, scorers
                // come from exception users instead of layers, and weights come from the exception
                // rule.
                List<UserPlanException> userPlanException = userPlanExceptionList.stream()
                        .filter(userPlan -> userPlan.getAssessRelationPlanId().equals(assessRelationPlan.get(0).getAssessRelationPlanId())
                                && userPlan.getCurrectPosition().equals(object.getUserId()))
                        .collect(Collectors.toList());
                // One GroupAssessUser is reused by every save for this object and content. Each
                // branch overwrites the scorer fields and clears the id before saving, so the
                // previous row's id is not carried into the next insert.
                GroupAssessUser groupAssessUser = new GroupAssessUser();
                // Throws NoSuchElementException if the object has no plan in planList. The group
                // lookup below throws the same way if the plan has no group for this content.
                AchievementsPlan plan = planList.stream().filter(item -> item.getObjectId().equals(object.getUserId())).findFirst().get();
                String planGroupId = groupList.stream()
                        .filter(group -> group.getAchievementsPlanId().equals(plan.getAchievementsPlanId())
                                && group.getContentId().equals(content.getContentId())
                        ).findFirst().get().getPlanGroupId();
                groupAssessUser.setPlanGroupId(planGroupId);
                groupAssessUser.setAchievementsPlanId(plan.getAchievementsPlanId());
                // Every scorer row generated below starts with score state 1, and every
                // AssessRecord with isSubmit 2.
                groupAssessUser.setScoreState(1);
                //对应没有特殊人员
                if (userPlanException.isEmpty()) {
                    rulesList.forEach(item -> {
                        // The rule's own level name is kept as the scorer level name, while
                        // levelName itself may be flipped below; this field is set only in the
                        // no-exception branch.
                        groupAssessUser.setScorerLevelName(item.getLevelName());
                        // Level code oneself makes the object its own scorer: one row for the
                        // object plus one record, weighted by the rule, per task of its plan
                        // group.
                        if (item.getLevelCode().equals("oneself")) {
                            groupAssessUser.setScorerPosition(object.getUserId());
                            groupAssessUser.setLevelName(item.getLevelName());
                            groupAssessUser.setGroupAssessUserId(null);
                            groupAssessUserService.save(groupAssessUser);
                            // Matching on plan group id means only the tasks of this content's
                            // group receive records.
                            List<PlanTask> taskListByGroupId = taskList.stream().filter(task -> task.getPlanGroupId().equals(planGroupId)).collect(Collectors.toList());
                            taskListByGroupId.forEach(task -> {
                                // 将每个考核人层级各个任务考核记录表中生成一个对应的方案（Assess_Record）
                                AssessRecord record = new AssessRecord();
                                record.setLevelName(item.getLevelName());
                                record.setPlanTaskId(task.getPlanTaskId());
                                record.setAchievementsPlanId(plan.getAchievementsPlanId());
                                record.setScorer(object.getUserId());
                                record.setWeight(item.getWeight());
                                record.setIsSubmit(2);
                                assessRecordService.save(record);
                            });
                        } else {
                            // Non-self rules match the object's layers on both level code and
                            // level name. Each match becomes a scorer, and no match means the rule
                            // produces no rows.
                            List<LayersManage> layersManage = layersManageList.stream().filter(manage ->
                                    manage.getLevelCode().equals(item.getLevelCode()) && manage.getLevelName().equals(item.getLevelName())
                            ).collect(Collectors.toList());
                            for (LayersManage layer : layersManage) {
                                groupAssessUser.setScorerPosition(layer.getPositionUserId());
                                groupAssessUser.setGroupAssessUserId(null);
                                // Flips the direction in the level name. Every "up" becomes "d"
                                // ("up1" gives "d1"); failing that, every "d" becomes "up" ("d2"
                                // gives "up2"); a name with neither becomes "level". The "up" test
                                // runs first, so a name containing both only has its "up" parts
                                // replaced.
                                String levelName = "level";
                                if (layer.getLevelName().contains("up")) {
                                    levelName = layer.getLevelName().replace("up", "d");
                                } else if (layer.getLevelName().contains("d")) {
                                    levelName = layer.getLevelName().replace("d", "up");
                                }
                                groupAssessUser.setLevelName(levelName);
                                groupAssessUserService.save(groupAssessUser);
                                List<PlanTask> taskListByGroupId = taskList.stream().filter(task -> task.getPlanGroupId().equals(planGroupId)).collect(Collectors.toList());
                                for (PlanTask task : taskListByGroupId) {
                                    // 将每个考核人层级各个任务考核记录表中生成一个对应的方案（Assess_Record）
                                    AssessRecord record = new AssessRecord();
                                    record.setLevelName(levelName);
                                    record.setPlanTaskId(task.getPlanTaskId());
                                    record.setAchievementsPlanId(plan.getAchievementsPlanId());
                                    record.setScorer(layer.getPositionUserId());
                                    record.setWeight(item.getWeight());
                                    record.setIsSubmit(2);
                                    assessRecordService.save(record);
                                }
                            }
                        }
                    });
                } else {
                    // Exception rules for all of this object's exceptions are loaded once, then
                    // matched per rule by plan rule id.
                    List<ExceptionUserRules> exceptionUserRulesList = exceptionUserRulesService
                            .listByUserPlanExceptionIds(userPlanException.stream().map(UserPlanException::getUserPlanExceptionId).collect(Collectors.toList()));
                    rulesList.forEach(rule -> {
                        // Every rule in rulesList must have an exception rule with its plan rule
                        // id, or get() throws. The exception rule's weight replaces the rule's
                        // weight on the records.
                        ExceptionUserRules exceptionUserRules = exceptionUserRulesList
                                .stream().filter(exception -> exception.getPlanRuleId().equals(rule.getPlanRuleId()))
                                .findFirst().get();
                        // Exception users are fetched for every rule, although only the non-self
                        // branch reads them.
                        List<ExceptionUser> exceptionUserList = exceptionUserService.listByExceptionUserRulesId(exceptionUserRules.getExceptionUserRulesId());
                        // Same as the self case above, except that the weight comes from the
                        // exception rule and the scorer level name is not set.
                        if (rule.getLevelCode().equals("oneself")) {
                            groupAssessUser.setScorerPosition(object.getUserId());
                            groupAssessUser.setLevelName(rule.getLevelName());
                            groupAssessUser.setGroupAssessUserId(null);
                            groupAssessUserService.save(groupAssessUser);
                            List<PlanTask> taskListByGroupId = taskList.stream().filter(task -> task.getPlanGroupId().equals(planGroupId)).collect(Collectors.toList());
                            taskListByGroupId.forEach(task -> {
                                // 将每个考核人层级各个任务考核记录表中生成一个对应的方案（Assess_Record）
                                AssessRecord record = new AssessRecord();
                                record.setLevelName(rule.getLevelName());
                                record.setPlanTaskId(task.getPlanTaskId());
                                record.setAchievementsPlanId(plan.getAchievementsPlanId());
                                record.setScorer(object.getUserId());
                                record.setWeight(exceptionUserRules.getWeight());
                                record.setIsSubmit(2);
                                assessRecordService.save(record);
                            });
                        } else {
                            // Each exception user becomes a scorer for this rule, so an empty list
                            // yields no rows for it.
                            exceptionUserList.forEach(item -> {
                                String levelName = "level";
                                // The level name is flipped as in the layer branch, but from the
                                // rule's level name rather than a layer's.
                                if (rule.getLevelName().contains("up")) {
                                    levelName = rule.getLevelName().replace("up", "d");
                                } else if (rule.getLevelName().contains("d")) {
                                    levelName = rule.getLevelName().replace("d", "up");
                                }
                                // Final copy of the reassigned levelName, so the task lambda below
                                // can capture it.
                                String levelname = levelName;
                                groupAssessUser.setLevelName(levelName);
                                groupAssessUser.setScorerPosition(item.getPosition());
                                groupAssessUser.setGroupAssessUserId(null);
                                groupAssessUserService.save(groupAssessUser);
                                List<PlanTask> taskListByGroupId = taskList.stream().filter(task -> task.getPlanGroupId().equals(planGroupId)).collect(Collectors.toList());
                                taskListByGroupId.forEach(task -> {
                                    // 将每个考核人层级各个任务考核记录表中生成一个对应的方案（Assess_Record）
                                    AssessRecord record = new AssessRecord();
                                    record.setLevelName(levelname);
                                    record.setPlanTaskId(task.getPlanTaskId());
                                    record.setAchievementsPlanId(plan.getAchievementsPlanId());
                                    record.setScorer(item.getPosition());
                                    record.setWeight(exceptionUserRules.getWeight());
                                    record.setIsSubmit(2);
                                    assessRecordService.save(record);
                                });
                            });
                        }
                    });
                }
            }
        }
        // Runs after every scorer row is written and again takes each object's plan by first
        // match.
        for (IntragroupObject object : objectList) {
            AchievementsPlan plan = planList.stream().filter(item -> item.getObjectId().equals(object.getUserId())).findFirst().get();
            //生成考核审批层级关系
            PlanExamine planExamine = new PlanExamine();
            planExamine.setAchievementsPlanId(plan.getAchievementsPlanId());
            // The examine record starts at layer 0, round 0 and state 1, with its step count equal
            // to the number of approval steps.
            planExamine.setExamineType(2);
            planExamine.setExamineState(1);
            planExamine.setCurrentExamineLayer(0);
            planExamine.setCurrentRound(0);
            planExamine.setExamineNumber(approvalTaskList.size());
            // planExamineId is read from this entity after save, so each ExamineTask below depends
            // on save filling in the generated id.
            planExamineService.save(planExamine);
            String currectPosition = object.getUserId();
            List<LayersManage> layersManageList = kPositionUserService.listByPositionUserId(currectPosition);
            // One ExamineTask is saved per approval step. The branches only decide its position
            // and order number, and a step that resolves to nobody is still saved with both left
            // unset.
            approvalTaskList.forEach(approvalTask -> {
                //遍历审批流程中生成考核审批流程
                ExamineTask examineTask = new ExamineTask();
                // oneself steps are examined by the object itself.
                if (approvalTask.getLevelCode().equals("oneself")) {
                    examineTask.setExaminePosition(currectPosition);
                    examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                } else if (approvalTask.getLevelCode().equals("custom")) {
                    // custom steps use the exposure users for this step and position. Each one
                    // overwrites the same task, so the last user's position wins; an empty list
                    // leaves position and order unset.
                    List<ApprovalExpoUser> approvalExpoUserList = approvalExpoUserService.listUserByTaskID(approvalTask.getApprovalTaskId(), currectPosition);
                    approvalExpoUserList.forEach(approvalExpoUser -> {
                        examineTask.setExaminePosition(approvalExpoUser.getPosition());
                        examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                    });
                } else {
                    // Other level codes use exposure users first. Only when there are none does
                    // the step fall back to the object's layers matching level code and name,
                    // where again the last match wins.
                    List<ApprovalExpoUser> approvalExpoUserList = approvalExpoUserService.listUserByTaskID(approvalTask.getApprovalTaskId(), currectPosition);
                    if (approvalExpoUserList.isEmpty()) {
                        layersManageList.forEach(layersManage -> {
                            if (layersManage.getLevelCode().equals(approvalTask.getLevelCode())
                                    && layersManage.getLevelName().equals(approvalTask.getLevelName())) {
                                examineTask.setExaminePosition(layersManage.getPositionUserId());
                                examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                            }
                        });
                    }
                    approvalExpoUserList.forEach(approvalExpoUser -> {
                        // positionList starts empty for each exposure user, so it holds at most
                        // one entry. operateType 1 adds the user's position and sets it as
                        // examiner; any other type has nothing to remove and leaves the position
                        // as it was. The HashSet pass therefore never changes the list. The order
                        // number is set either way, and the last operateType 1 user wins.
                        List<String> positionList = new ArrayList<>();
                        if (approvalExpoUser.getOperateType() == 1) {
                            positionList.add(approvalExpoUser.getPosition());
                        } else {
                            positionList.remove(approvalExpoUser.getPosition());
                        }
                        HashSet hs = new HashSet(positionList);
                        positionList.clear();
                        positionList.addAll(hs);
                        // 如果只有一个岗位号
                        if (positionList.size() == 1) {
                            examineTask.setExaminePosition(positionList.get(0));
                        }
                        examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                    });
                }
                examineTask.setPlanExamineId(planExamine.getPlanExamineId());
                examineTask.setLevelName(approvalTask.getLevelName());
                examineTaskService.save(examineTask);
            });
        }
        // 算法任务计算
        List<PlanTask> rationTaskList = taskList.stream().filter(item -> item.getTaskType() == 1).collect(Collectors.toList());
        // Only tasks of type 1 are scored automatically. These are the objects loaded at the
        // start, so their in-memory isEnd holds the value read before the bulk update until it is
        // set below.
        if (!rationTaskList.isEmpty()) {
            List<String> rationTaskIds = rationTaskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
            // Ways and way rules are loaded once for all type-1 tasks, then matched per task by
            // way id and way plan id.
            List<AssessWay> wayList =
                    assessWayService.listByIds(rationTaskList.stream().map(PlanTask::getWayId)
                            .collect(Collectors.toList())).stream().collect(Collectors.toList());
            AssessWayCondition wayCondition = new AssessWayCondition();
            wayCondition.setWayPlanIDs(rationTaskList.stream().map(PlanTask::getWayPlanId).collect(Collectors.toList()));
            List<AssessWayRules> wayRules = assessWayRulesService.list(wayCondition);
            // 统计出各个任务的自动评分，保存下来
            for (PlanTask task : rationTaskList) {
                // 调用的方案必须是手动维护
                if (StringUtils.isNotEmpty(task.getDataSource()))
                    continue;
                // The score stays 0 unless the target, the finish number and a matching way are
                // all present.
                double compute = 0;
                Optional<AssessWay> findFirstWay = wayList.stream().filter(way -> way.getWayId().equals(task.getWayId())).findFirst();
                List<AssessWayRules> taskRuleList = wayRules.stream().filter(wayRule -> wayRule.getWayPlanId().equals(task.getWayPlanId())).collect(Collectors.toList());
                if (task.getTargetNumber() != null && findFirstWay.isPresent() && task.getFinishNumber() != null) {
                    // Uses the way's code and only this task's way plan rules. intValue passes the
                    // target as an int, so a decimal target loses its fraction (12.7 becomes 12).
                    compute = assessWayPlanService.computingAssessWay(findFirstWay.get().getWayCode(), taskRuleList, task.getFinishNumber(), task.getTargetNumber().intValue());
                }
                task.setAutoScore(compute);
                // isEnd 2 matches the bulk update above, so writing this entity back keeps the
                // task ended.
                task.setIsEnd(2);
                // Tasks with manual mark 2 take the computed score as their final score; other
                // tasks keep the final score they already had.
                if (task.getIsManualMark() == 2) {
                    task.setFinalScore(compute);
                }
                // Only tasks that get this far are written back; a task with a data source keeps
                // whatever auto score it already had.
                planTaskService.updateById(task, task.getPlanTaskId());
            }
        }
    }
}
