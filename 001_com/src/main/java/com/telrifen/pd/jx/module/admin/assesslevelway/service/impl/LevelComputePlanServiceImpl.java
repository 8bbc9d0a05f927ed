/*
 * Maintains level compute plans together with their rank rules, special treatments and rule links,
 * and turns achievement plans into scored assessment results. Saving a plan deletes its special
 * treatments and rank rules, then writes the submitted set again inside one transaction. For
 * scoring, generageAssessResult batch-loads the groups, tasks, assessment records and score
 * adjustments of a set of plans and builds a PlanModel per plan. It first fills in scores for
 * progress-report tasks through checkPlanList, then runs calculatedScore on each model. That step
 * persists task, group and result scores. Last, it hands all models to the
 * AssessLevelComputeService whose code matches the level way bound to the plans' cycle time.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanCondition;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.dao.LevelComputePlanDao;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelComputeService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelWayService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesLinkService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.SpecialTreatmentService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWay;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlanCondition;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfigService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreService;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultCondition;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanGroupModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.TaskScoreModel;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScore;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreCondition;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 等级计算方案ServiceImpl
 */
@Service
public class LevelComputePlanServiceImpl extends BaseServiceImpl<LevelComputePlanDao, LevelComputePlan> implements LevelComputePlanService {

    @Autowired
    private RankRulesService rankRulesService;
    @Autowired
    private SpecialTreatmentService specialTreatmentService;
    @Autowired
    private RankRulesLinkService rankRulesLinkService;
    @Autowired
    private AssessRecordService assessRecordService;
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private AssessResultService assessResultService;

    /**
     * Spring injects every AssessLevelComputeService bean here; both calculatedRankCoefficient
     * overloads pick the first one whose code() equals the requested code.
     */
    @Autowired
    private List<AssessLevelComputeService> computeServices;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private IntragroupObjectService intragroupObjectService;

    @Autowired
    private TaskScoreService taskScoreService;

    @Autowired
    private AssessLevelPlanService assessLevelPlanService;

    @Autowired
    private AddSubtractScoreService addSubtractScoreService;

    @Autowired
    private AssessLevelWayService assessLevelWayService;

    @Autowired
    private ProgressReportService progressReportService;

    @Autowired
    private AssessWayPlanService assessWayPlanService;

    @Autowired
    private AssessWayRulesService assessWayRulesService;

    @Autowired
    private AssessWayService assessWayService;
    @Autowired
    private GlobalConfigService globalConfigService;

    /**
     * Each filter is added only when its condition value is set, and the level-way id list only
     * when it is non-empty, so an empty condition matches every plan; rows come newest first by
     * create date.
     */
    @Override
    protected Wrapper<LevelComputePlan> buildListWrapper(QueryCondition condition) {
        LevelComputePlanCondition c = (LevelComputePlanCondition) condition;
        MpLambdaQueryWrapper<LevelComputePlan> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(StringUtils.checkValNotNull(c.getLevelWayId()), LevelComputePlan::getLevelWayId, c.getLevelWayId())
                .ne(StringUtils.checkValNotNull(c.getNotComputePlanId()), LevelComputePlan::getComputePlanId,
                        c.getNotComputePlanId())
                .eq(StringUtils.checkValNotNull(c.getPlanName()), LevelComputePlan::getPlanName, c.getPlanName())
                .in(c.getLevelWayIds() != null && !c.getLevelWayIds().isEmpty(), LevelComputePlan::getLevelWayId,
                        c.getLevelWayIds()).orderByDesc(LevelComputePlan::getCreateDate);
        return wrapper;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOrSave(LevelComputePlan levelComputePlan) {
        // An id means an update of the existing row; without one the plan is inserted, and the
        // insert must fill in computePlanId because every step below reads it.
        if (StringUtils.checkValNotNull(levelComputePlan.getComputePlanId())) {
            getBaseMapper().updateById(levelComputePlan, levelComputePlan.getComputePlanId());
        } else {
            getBaseMapper().insert(levelComputePlan);
        }
        // Saving replaces rather than merges: all special treatments and rank rules of the plan
        // are removed first, and the submitted ruleList is then written again, so anything left
        // out of the list is lost.
        specialTreatmentService.deleteByComputePlanId(levelComputePlan.getComputePlanId());
        rankRulesService.deleteByComputePlanID(levelComputePlan.getComputePlanId());
        // ruleList and each rule's special and link lists must be non-null, since they are
        // iterated or checked with isEmpty without a null guard.
        levelComputePlan.getRuleList().forEach(rule -> {
            rule.setComputePlanId(levelComputePlan.getComputePlanId());
            rankRulesService.save(rule);
            if (!rule.getSpecialList().isEmpty()) {
                rule.getSpecialList().forEach(special -> {
                    special.setComputePlanId(levelComputePlan.getComputePlanId());
                    // The rule was saved just above, so its rankRulesId is expected to be filled
                    // in by that save before the specials are tied to it.
                    special.setRankRulesId(rule.getRankRulesId());
                    specialTreatmentService.save(special);
                });
            }
            if (!rule.getLinkList().isEmpty()) {
                rule.getLinkList().forEach(link -> {
                    // Links only get the rule id; they carry no compute plan id and are not among
                    // the rows deleted at the start of this method.
                    link.setRankRulesId(rule.getRankRulesId());
                    rankRulesLinkService.save(link);
                });
            }

        });
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteByIDs(String[] ids) {
        // Child rows are removed per id before the plan rows themselves are batch-deleted; the
        // transaction rolls all of it back on any exception.
        for (String id : ids) {
            specialTreatmentService.deleteByComputePlanId(id);
            rankRulesService.deleteByComputePlanID(id);
        }
        getBaseMapper().deleteBatchIds(Arrays.asList(ids));
    }

    /**
     * Scores one plan: type 1 groups are weighted sums of task scores and type 2 groups come from
     * another plan's result. Add/subtract adjustments are then applied, and the total is rounded
     * when configured. Task, group and result scores are all written to storage as a side effect,
     * and the model is updated in place.
     */
    @Override
    public Double calculatedScore(PlanModel plan) {
        Double totalScore = 0D;
        Double computeScore = 0D;
        // Task ids from every group, whatever its type, are gathered so the auto scores can be
        // fetched in a single query.
        List<String> planTaskIds = new ArrayList<>();
        for (PlanGroupModel group : plan.getPlanGroupList()) {
            for (TaskScoreModel score : group.getTaskScoreList()) {
                planTaskIds.add(score.getPlanTask().getPlanTaskId());
            }
        }
        TaskScoreCondition condition = new TaskScoreCondition();
        condition.setPlanTaskIds(planTaskIds);
        List<TaskScore> record = taskScoreService.list(condition);
        // Collectors.toMap throws on a duplicate key, so each plan task must have at most one
        // TaskScore row. Rows without an auto score are left out, so their tasks score 0.
        Map<String, Double> taskScoreMap = record.stream().filter(rec -> rec.getAutoScore() != null)
                .collect(Collectors.toMap(TaskScore::getPlanTaskId, rec -> rec.getAutoScore()));
        
        for (PlanGroupModel group : plan.getPlanGroupList()) {
            // Group types other than 1 and 2 add nothing to the score, and their final score is
            // neither set nor saved.
            if (group.getPlanGroup().getGroupType().equals(1)) {
                Double groupScore = 0D;
                for (TaskScoreModel task : group.getTaskScoreList()) {
                    Double planScore = 0D;
                    // A task is computed only when it has no final score yet; tasks scored
                    // earlier, including those filled by checkPlanList, keep their stored value.
                    if (StringUtils.checkValNull(task.getPlanTask().getFinalScore())) {
                        // When the data source equals the subject and the manual-mark flag is 2,
                        // the score is the auto score loaded above, or 0 if the task has none.
                        if (StringUtils.checkValNotNull(task.getPlanTask().getDataSource())
                                && StringUtils.checkValNotNull(task.getPlanTask().getSubjectId())
                                && task.getPlanTask().getDataSource().equals(task.getPlanTask().getSubjectId())
                                && 2 == task.getPlanTask().getIsManualMark()) {
                            if (taskScoreMap.get(task.getPlanTask().getPlanTaskId()) != null) {
                                planScore = taskScoreMap.get(task.getPlanTask().getPlanTaskId());
                            }
                        } else {
                            // Otherwise the score comes from the assessment records, leaving out
                            // records whose score is null; generageAssessResult nulls the score of
                            // records whose isSubmit is 2.
                            List<AssessRecord> notNullList = task.getRecordList().stream().filter(item -> {
                                return StringUtils.checkValNotNull(item.getScore());
                            }).collect(Collectors.toList());
                            Map<String, List<AssessRecord>> notNullmap = notNullList.stream()
                                    .collect(Collectors.groupingBy(AssessRecord::getLevelName));
                            // The weight of each level is read from the first record of that
                            // level, and only levels that have at least one scored record count
                            // toward the sum.
                            Integer weight = 0;
                            for (String levelName : notNullmap.keySet()) {
                                weight = weight + notNullmap.get(levelName).get(0).getWeight();
                            }

                            for (String levelName : notNullmap.keySet()) {
                                List<AssessRecord> recordList = notNullmap.get(levelName);

                                // The factor (w + w*(100-W)/W)/100 reduces to w/W, so the result
                                // is the level averages weighted over the levels present. Example:
                                // level A weight 30 average 80 and level B weight 20 average 90
                                // give W=50 and 80*0.6 + 90*0.4 = 84. With no scored records the
                                // loop does not run and the score stays 0.
                                planScore = planScore + (recordList.stream()
                                        .mapToDouble(AssessRecord::getScore).average().getAsDouble()
                                        * ((recordList.get(0).getWeight()
                                                + recordList.get(0).getWeight() * (100.0 - weight) / weight) / 100.0));
                            }

                        }
                        task.getPlanTask().setFinalScore(planScore);
                        // The computed score is stored on the model and persisted, so a later run
                        // takes the stored-value branch for this task.
                        planTaskService.updateFinalScore(task.getPlanTask().getPlanTaskId(), planScore);
                    } else {
                        planScore = task.getPlanTask().getFinalScore();
                    }

                    // Task weights are percentages: a task scoring 84 with weight 40 adds 84*0.4 =
                    // 33.6 to its group.
                    groupScore = groupScore + (planScore * (task.getPlanTask().getWeight() / 100.0));

                }
                computeScore = computeScore + groupScore;
                group.getPlanGroup().setFinalScore(groupScore);
                planGroupService.updateFinalScore(group.getPlanGroup().getPlanGroupId(), groupScore);
            } else if (group.getPlanGroup().getGroupType().equals(2)) {
                Double groupScore = 0D;
                IntragroupObjectCondition objectCondition = new IntragroupObjectCondition();
                objectCondition.setObjectGroupId(group.getPlanGroup().getObjectId());
                objectCondition.setOrganizationId(plan.getPlan().getOrganizationId());
                List<IntragroupObject> objectList = intragroupObjectService.list(objectCondition);
                if (!objectList.isEmpty()) {
                    AchievementsPlanCondition planCondition = new AchievementsPlanCondition();

                    planCondition.setObjectType(2);
                    // The group's own range type and range override the plan's cycle type and time
                    // description when the range type is set.
                    if (StringUtils.checkValNotNull(group.getPlanGroup().getSpecificRangeType())) {
                        planCondition.setCycleTimeType(group.getPlanGroup().getSpecificRangeType());
                        planCondition.setTimeDescribe(group.getPlanGroup().getSpecificRange());
                    } else {
                        planCondition.setCycleTimeType(plan.getPlan().getCycleTimeType());
                        planCondition.setTimeDescribe(plan.getPlan().getTimeDescribe());
                    }

                    planCondition.setOrganizationId(plan.getPlan().getOrganizationId());

                    List<AchievementsPlan> deptPlanList = achievementsPlanService.list(planCondition);
                    // Only the first matching plan is used, and only when its isVeto is 2;
                    // otherwise the group scores 0. If several results exist, the first one is
                    // used.
                    if (!deptPlanList.isEmpty() && deptPlanList.get(0).getIsVeto() == 2) {
                        AssessResultCondition resultCondition = new AssessResultCondition();
                        resultCondition.setAchievementsPlanId(deptPlanList.get(0).getAchievementsPlanId());
                        List<AssessResult> resultList = assessResultService.list(resultCondition);
                        if (!resultList.isEmpty()) {
                            // Example: a result total of 90 with a group weight of 20 gives 90*0.2
                            // = 18.
                            groupScore = resultList.get(0).getTotalScore()
                                    * (group.getPlanGroup().getWeight() / 100.0);
                        }

                    }

                }
                group.getPlanGroup().setFinalScore(groupScore);
                planGroupService.updateFinalScore(group.getPlanGroup().getPlanGroupId(), groupScore);
                computeScore = computeScore + groupScore;
            }

        }
        totalScore = totalScore + computeScore;
        // Adjustments apply to the total only, not to computeScore. Any change type other than
        // ADD_SCORE is subtracted, so 84 with +3 and a non-add 2 ends at 85.
        for (AddSubtractScore score : plan.getScoreList()) {
            if (score.getChangeScoreType() == Constants.ADD_SCORE) {
                totalScore = totalScore + score.getChangeScore();
            } else {
                totalScore = totalScore - score.getChangeScore();
            }

        }
        // A new result row is saved on every call; publish state and state are set to 2, and
        // computeScore keeps the sum of group scores before adjustments and rounding.
        AssessResult result = new AssessResult();
        result.setPublishState(2);
        result.setState(2);
        result.setAchievementsPlanId(plan.getPlan().getAchievementsPlanId());
        result.setComputeScore(computeScore);
        // When a "fixed" config exists, its rulesValue is the number of decimals, and rounding
        // mode 4 is half-up. Example: 84.125 with "2" becomes 84.13. A rulesValue that is not an
        // integer makes Integer.valueOf throw.
        GlobalConfig config = globalConfigService.getByName("fixed");
        if (config != null) {
            String rulesValue = config.getRulesValue();
            BigDecimal b = new BigDecimal(totalScore);
            totalScore = b.setScale(Integer.valueOf(rulesValue), 4).doubleValue();
        }
        
        result.setTotalScore(totalScore);
        assessResultService.save(result);
        plan.setResult(result);
        return totalScore;
    }

    /**
     * Delegates level computation for one plan to the matching compute service. When no service
     * has this code, an empty unsaved AssessResult is returned. The code must not be null.
     */
    @Override
    public AssessResult calculatedRankCoefficient(PlanModel plan, String code, Double totalScore,
            LevelComputePlan levelPlan) {

        Optional<AssessLevelComputeService> optional = computeServices.stream()
                .filter(service -> code.equals(service.code())).findFirst();
        return optional.isPresent() ? optional.get().compute(plan, totalScore, levelPlan) : new AssessResult();

    }

    /**
     * Batch form of the dispatch. When no service matches the code, nothing is computed and no
     * error is raised.
     */
    @Override
    public void calculatedRankCoefficient(List<PlanModel> plan, String code, LevelComputePlan levelPlan) {

        Optional<AssessLevelComputeService> optional = computeServices.stream()
                .filter(service -> code.equals(service.code())).findFirst();
        if (optional.isPresent()) {
            optional.get().compute(plan, levelPlan);
        }
    }

    /**
     * Only the first level-plan binding of the cycle time is used; null means the cycle has no
     * level compute plan configured.
     */
    @Override
    public LevelComputePlan getByCycleTimeId(String cycleTimeId) {
        AssessLevelPlanCondition condition = new AssessLevelPlanCondition();
        condition.setCycleTimeId(cycleTimeId);
        List<AssessLevelPlan> assessLevelPlanList = assessLevelPlanService.list(condition);
        if (assessLevelPlanList.isEmpty()) {
            return null;
        } else {
            return getById(assessLevelPlanList.get(0).getComputePlanId());
        }
    }

    /**
     * Expects all plans to belong to one assessment cycle, because the level compute plan is
     * resolved from the first plan's cycle time only. An empty or null list returns without doing
     * anything.
     */
    @Override
    public void generageAssessResult(List<AchievementsPlan> planList) {
        if (planList == null || planList.isEmpty()) {
            return;
        }
        List<String> planIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId)
                .collect(Collectors.toList());
        // Groups, tasks, adjustments and records for all plans are loaded in a few batch queries
        // and split per plan and group in memory below.
        List<PlanGroup> groupList = planGroupService.listByAchievementsPlanIds(planIds);
        List<String> groupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
        // checkPlanList then sets final scores on these same task objects, which must happen
        // before calculatedScore so those tasks are taken as already scored.
        List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupIds);
        // 进度上报处理
        checkPlanList(taskList);
        List<String> taskIds = taskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
        List<AddSubtractScore> addScoreList = addSubtractScoreService.listByPlanIds(planIds);
        List<AssessRecord> recordList = assessRecordService.listByTaskIds(taskIds);
        // Clearing the score of records whose isSubmit is 2 changes only these loaded objects, and
        // makes calculatedScore skip them.
        recordList.forEach(item -> {
            if (item.getIsSubmit() == 2) {
                item.setScore(null);
            }

        });

        // Rank rules are loaded with an empty condition and filtered by compute plan id further
        // down.
        List<RankRules> rulesList = rankRulesService.list(new RankRulesCondition());

        List<PlanModel> modelList = new ArrayList<>();
        // Each plan gets a PlanModel holding its adjustments, its groups, each group's tasks and
        // each task's records, matched by id equality.
        planList.forEach(plan -> {
            PlanModel planModel = new PlanModel();
            List<PlanGroupModel> planGroupModelList = new ArrayList<>();
            planModel.setPlan(plan);
            planModel.setScoreList(addScoreList.stream()
                    .filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId()))
                    .collect(Collectors.toList()));
            List<PlanGroup> planGroupList = groupList.stream()
                    .filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId()))
                    .collect(Collectors.toList());
            planGroupList.forEach(group -> {
                PlanGroupModel planGroupModel = new PlanGroupModel();
                List<PlanTask> planTaskList = taskList.stream()
                        .filter(item -> item.getPlanGroupId().equals(group.getPlanGroupId()))
                        .collect(Collectors.toList());
                planGroupModel.setPlanGroup(group);
                planGroupModel.setTaskList(planTaskList);
                List<TaskScoreModel> taskScoreModelList = new ArrayList<>();
                planTaskList.forEach(task -> {
                    TaskScoreModel taskScoreModel = new TaskScoreModel();
                    taskScoreModel.setPlanTask(task);
                    taskScoreModel.setRecordList(recordList.stream()
                            .filter(item -> item.getPlanTaskId().equals(task.getPlanTaskId()))
                            .collect(Collectors.toList()));
                    taskScoreModelList.add(taskScoreModel);

                });
                planGroupModel.setTaskScoreList(taskScoreModelList);
                planGroupModelList.add(planGroupModel);
            });
            planModel.setPlanGroupList(planGroupModelList);
            // Scores and results are saved per plan here, before the level plan is checked, so
            // they are already written when the exception below is thrown.
            calculatedScore(planModel);
            modelList.add(planModel);
        });
        // The exception message says closing the assessment failed because no performance level is
        // configured.
        LevelComputePlan levelComputePlan = getByCycleTimeId(planList.get(0).getAssessCycleTimeId());
        if (levelComputePlan == null) {
            throw new RuntimeException("评估关闭失败，未配置绩效等级");
        }
        // The rules are attached to the plan object so the compute service gets them with the
        // plan.
        List<RankRules> rankRulesList = rulesList.stream()
                .filter(item -> item.getComputePlanId().equals(levelComputePlan.getComputePlanId()))
                .collect(Collectors.toList());
        levelComputePlan.setRuleList(rankRulesList);
        // The level way's code selects the compute service that assigns levels to all models in
        // one call.
        AssessLevelWay assessLevelWay = assessLevelWayService.getById(levelComputePlan.getLevelWayId());
        // 批量计算等级
        calculatedRankCoefficient(modelList, assessLevelWay.getWayCode(), levelComputePlan);

    }

    /**
     * Maps each cycle time's binding to its compute plan id and loads those plans; an empty
     * binding list gives an empty list without a query.
     */
    @Override
    public List<LevelComputePlan> listByCycleTimeIds(List<String> cycleTimeIds) {

        AssessLevelPlanCondition condition = new AssessLevelPlanCondition();
        condition.setCycleTimeIds(cycleTimeIds);
        List<AssessLevelPlan> assessLevelPlanList = assessLevelPlanService.list(condition);
        if (assessLevelPlanList.isEmpty()) {
            return Collections.emptyList();
        } else {
            return listByIds(assessLevelPlanList.stream().map(AssessLevelPlan::getComputePlanId)
                    .collect(Collectors.toList())).stream().collect(Collectors.toList());
        }
    }

    /**
     * Returns compute plans of the enabled level ways for the given achievements type, newest
     * first.
     */
    @Override
    public List<LevelComputePlan> listByObjectType(Integer objectType) {
        MpLambdaQueryWrapper<AssessLevelWay> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(AssessLevelWay::getAchievementsType, objectType)
                .eq(AssessLevelWay::getIsEnable, Constants.IS_ENABLE_Y);
        List<AssessLevelWay> wayList = assessLevelWayService.getBaseMapper().selectList(wrapper);
        // This early return matters: buildListWrapper drops the id filter for an empty list, so
        // passing no way ids would return every compute plan.
        if (wayList.isEmpty()) {
            return Collections.emptyList();
        } else {
            LevelComputePlanCondition condition = new LevelComputePlanCondition();
            condition.setLevelWayIds(wayList.stream().map(AssessLevelWay::getLevelWayId).collect(Collectors.toList()));
            List<LevelComputePlan> list = list(condition);
            return list;
        }
    }

    /**
     * Scores tasks of type 1 that have no subject and a manual-mark flag of 2 from their progress
     * report, using the assessment way and way rules attached to the task.
     */
    private void checkPlanList(List<PlanTask> taskList) {
        List<PlanTask> collect = taskList.stream().filter(item -> {
            return item.getTaskType() == 1 && StringUtils.checkValNull(item.getSubjectId())
                    && item.getIsManualMark() == 2;
        }).collect(Collectors.toList());
        if (collect.isEmpty()) {
            return;
        }
        List<String> taskIds = collect.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
        // Reports for all selected tasks are fetched at once; a task uses the first report found
        // for it.
        List<ProgressReport> reportList = progressReportService.listByTaskIds(taskIds);
        for (PlanTask task : collect) {
            String wayId = task.getWayId();
            String wayPlanId = task.getWayPlanId();
            // Tasks lacking a way id or way plan id are left unchanged and are later scored from
            // their records by calculatedScore.
            if (StringUtils.checkValNotNull(wayId) && StringUtils.checkValNotNull(wayPlanId)) {
                AssessWayCondition wayCondition = new AssessWayCondition();
                wayCondition.setWayPlanID(wayPlanId);
                List<AssessWayRules> wayRules = assessWayRulesService.list(wayCondition);
                AssessWay way = assessWayService.getById(wayId);
                double compute = 0d;
                Optional<ProgressReport> findFirst = reportList.stream()
                        .filter(item -> item.getPlanTaskId().equals(task.getPlanTaskId())).findFirst();

                // Without a target number or a progress report the task scores 0, and that 0 is
                // still stored as its final score.
                if (task.getTargetNumber() != null && findFirst.isPresent()) {
                    compute = assessWayPlanService.computingAssessWay(way.getWayCode(), wayRules,
                            findFirst.get().getReportNumber(), task.getTargetNumber());
                }

                task.setFinalScore(compute);
                // The score is persisted and also left on the task object, so calculatedScore
                // reads it as an existing final score.
                planTaskService.updateById(task, task.getPlanTaskId());
            }

        }
    }

}
