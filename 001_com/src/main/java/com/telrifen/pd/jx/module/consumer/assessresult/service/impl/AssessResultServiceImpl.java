/*
 * Reads and updates assessment results, each tied to an achievements plan by the plan id, and
 * combines them with plan, user, group, task and rank data for display. Result lists for a person
 * group that person's plans by cycle time type (1 year, 2 season, 3 month) and attach each plan's
 * result. Publishing sets publish state 1 on the results, which is the state the person-level
 * listing joins on. It also marks the plans published through the plan service and messages the
 * users of each plan's object position. Other methods copy score, level and coefficient from the
 * matching results onto the plans.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreService;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppeal;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppealService;
import com.telrifen.pd.jx.module.consumer.assessresult.dao.AssessResultDao;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultCondition;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.AssessResultModel;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.JxResultModel;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.PlanResultModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanGroupModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AssessResultServiceImpl extends BaseServiceImpl<AssessResultDao, AssessResult> implements AssessResultService {

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private BizUserService bizUserService;

    @Autowired
    private AddSubtractScoreService addSubtractScoreService;

    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private LevelComputePlanService levelComputePlanService;

    @Autowired
    private RankRulesService rankRulesService;

    @Autowired
    private TaskAppealService taskAppealService;

    /**
     * Sends the publication notices in publishAssessResult.
     */
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    /**
     * Turns a plan's object position into the user ids that receive those notices.
     */
    @Autowired
    private KPositionUserService kPositionUserService;

    @Override
    protected Wrapper<AssessResult> buildListWrapper(QueryCondition condition) {
        // The cast assumes an AssessResultCondition. The single plan id filter and the plan id
        // list filter each apply only when set, and both can apply at once.
        AssessResultCondition result = (AssessResultCondition) condition;
        MpLambdaQueryWrapper<AssessResult> wrapper = new MpLambdaQueryWrapper<>();
        wrapper
                .eq(StringUtils.checkValNotNull(result.getAchievementsPlanId()), AssessResult::getAchievementsPlanId, result.getAchievementsPlanId())
                .in(result.getAchievementsPlanIds() != null && !result.getAchievementsPlanIds().isEmpty(), AssessResult::getAchievementsPlanId, result.getAchievementsPlanIds());
        return wrapper;

    }

    @Override
    public List<AssessResult> listByAchievementsPlanIds(List<String> achievementsPlanIds) {
        // Empty input returns early because an empty IN filter is skipped, and the query would
        // then return every result.
        if (achievementsPlanIds.isEmpty()) {
            return Collections.emptyList();
        }
        AssessResultCondition condition = new AssessResultCondition();
        condition.setAchievementsPlanIds(achievementsPlanIds);
        return list(condition);
    }

    @Override
    public List<JxResultModel> listResultByPage(Page page, Integer year, Integer objectType, String objectID, LoginUser currentUser) {
        // When no object id is given, the current user's position id is used, so the default view
        // is the caller's own plans.
        if (!StringUtils.checkValNotNull(objectID)) {
            objectID = currentUser.getPositionId();
        }

        // Only plans joined to a result with publish state 1, and with assess open state 2, are
        // kept. Year and object type narrow the list only when they are given.
        MpLambdaQueryWrapper<AchievementsPlan> planWrapper = new MpLambdaQueryWrapper(new AchievementsPlan());
        planWrapper.innerJoin(AssessResult.class).on(AchievementsPlan::getAchievementsPlanId, AssessResult::getAchievementsPlanId)
                .onR(AssessResult::getPublishState, 1);
        planWrapper.eq(year != null, AchievementsPlan::getYear, year)
                .eq(objectType != null, AchievementsPlan::getObjectType, objectType)
                .eq(StringUtils.checkValNotNull(objectID), AchievementsPlan::getObjectId, objectID)
                .eq(AchievementsPlan::getAssessOpenState, 2);

        List<AchievementsPlan> achievementsPlans = achievementsPlanService.getBaseMapper().selectList(planWrapper);
        if (achievementsPlans.isEmpty()) {
            return Collections.emptyList();
        }

        // Plans are grouped by object id so that one JxResultModel is built per person.
        Map<String, List<AchievementsPlan>> objectMap = achievementsPlans.stream().collect(Collectors.groupingBy(AchievementsPlan::getObjectId));

        List<JxResultModel> modelList = new ArrayList<>();
        String[] objectIds = objectMap.keySet().stream().toArray(String[]::new);
        List<BizUser> bizUsers = bizUserService.listUser(objectIds);
        // Users are keyed by position id to match the plans' object ids. toMap throws
        // IllegalStateException if two users share a position id, and an object id with no user
        // leaves bizUser null, so getName throws.
        Map<String, BizUser> userMap = bizUsers.stream().collect(Collectors.toMap(BizUser::getPositionId, bizUser -> bizUser));
        for (String objectId : objectMap.keySet()) {
            JxResultModel model = new JxResultModel();
            BizUser bizUser = userMap.get(objectId);
            model.setObjectId(objectId);
            model.setObjectName(bizUser.getName());
            // The object type is copied from the request filter, so it is null in every model when
            // no type was given.
            model.setObjectType(objectType);
            model.setOrgId(bizUser.getOrgId());
            model.setOrgName(bizUser.getOrgName());

            List<AchievementsPlan> achievementsPlanList = objectMap.get(objectId);
            // Each person's plans are split by cycle time type, and packListData reads only types
            // 1, 2 and 3. Plans of any other type appear in none of the three lists.
            Map<Integer, List<AchievementsPlan>> cycleMap = achievementsPlanList.stream().collect(Collectors.groupingBy(AchievementsPlan::getCycleTimeType));

            //添加年度数据
            List<PlanResultModel> yearList = packListData(cycleMap, 1);
            model.setYearList(yearList);

            //添加季度数据
            List<PlanResultModel> seasonList = packListData(cycleMap, 2);
            model.setSeasonList(seasonList);

            //添加月度数据
            List<PlanResultModel> monthList = packListData(cycleMap, 3);
            model.setMonthList(monthList);

            modelList.add(model);
        }

        return modelList;
    }


    /**
     * Builds one model per plan of the given cycle type and pairs each plan with its result. It
     * runs one result query per call, so up to three queries per person.
     */
    private List<PlanResultModel> packListData(Map<Integer, List<AchievementsPlan>> cycleMap, Integer cycleTimeType) {
        List<PlanResultModel> list = new ArrayList<>();

        List<AchievementsPlan> planList = cycleMap.get(cycleTimeType);
        if (planList == null || planList.isEmpty()) {
            return list;
        }

        List<String> achievementsPlanIds = planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
        AssessResultCondition resultCondition = new AssessResultCondition();
        resultCondition.setAchievementsPlanIds(achievementsPlanIds);
        List<AssessResult> assessResults = list(resultCondition);
        // Keyed by plan id: a plan with no result gets a null result in its model, and two results
        // for one plan make toMap throw IllegalStateException.
        Map<String, AssessResult> resultMap = assessResults.stream().collect(Collectors.toMap(AssessResult::getAchievementsPlanId, assessResult -> assessResult));


        planList.forEach(achievementsPlan -> {
            PlanResultModel model = new PlanResultModel();
            model.setAchievementsPlan(achievementsPlan);
            model.setAssessResult(resultMap.get(achievementsPlan.getAchievementsPlanId()));
            list.add(model);
        });

        return list;
    }

    @Override
    public AssessResult getByPlanId(String planId) {
        MpLambdaQueryWrapper<AssessResult> wrapper = new MpLambdaQueryWrapper<>();
        // A null or empty plan id drops the filter instead of matching nothing.
        wrapper.eq(planId != null && !"".equals(planId), AssessResult::getAchievementsPlanId, planId);
        return getOne(wrapper);
    }

    @Override
    public AssessResultModel getResultByPlanId(String planId, String userId) {
        AssessResultModel model = new AssessResultModel();

        // The plan's display fields come from the first user found for its object position. If no
        // user is found, get(0) throws IndexOutOfBoundsException.
        AchievementsPlan plan = achievementsPlanService.getById(planId);
        List<BizUser> user = bizUserService.listUserByPositions(new String[]{plan.getObjectId()});
        plan.setUserName(user.get(0).getName());
        plan.setOrgName(user.get(0).getOrgName());
        plan.setPostName(user.get(0).getPostName());

        AssessResult result = this.getByPlanId(planId);

        // Confirmation is offered only to the plan's own object, and only while the result state
        // is 2. confirmAssessResult sets state 1, after which this flag is false.
        if (userId.equals(plan.getObjectId()) && result.getState()==2) {
            model.setConfirm(true);
        } else {
            model.setConfirm(false);
        }


        List<AddSubtractScore> addScoreList = addSubtractScoreService.getByPlanId(planId);

        model.setPlan(plan);
        model.setResult(result);
        model.setAddScoreList(addScoreList);

        List<PlanGroupModel> planGroupModelList = new ArrayList<>();

        List<PlanGroup> groupList = planGroupService.listByAchievementsPlanId(planId);
        // Only groups of type 1 or 2 are kept. Tasks for all of them are loaded in one call and
        // then split per group by plan group id.
        groupList = groupList.stream().filter(item -> item.getGroupType() == 1 || item.getGroupType() == 2).collect(Collectors.toList());
        List<String> groupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());

        List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupIds);

        groupList.forEach(group -> {
            PlanGroupModel groupModel = new PlanGroupModel();
            groupModel.setPlanGroup(group);
            groupModel.setTaskList(taskList.stream().filter(item -> item.getPlanGroupId().equals(group.getPlanGroupId())).collect(Collectors.toList()));

            planGroupModelList.add(groupModel);
        });

        model.setGroupList(planGroupModelList);

        // The compute plan is looked up by the plan's cycle time id and given its rank rules, as
        // in AssessResultModifyServiceImpl.addAssessResultModify.
        LevelComputePlan levelComputePlan = levelComputePlanService.getByCycleTimeId(plan.getAssessCycleTimeId());
        List<RankRules> ruleList = rankRulesService.listByComputePlanId(levelComputePlan.getComputePlanId());
        levelComputePlan.setRuleList(ruleList);
        model.setLevelComputePlan(levelComputePlan);

        TaskAppeal appeal = taskAppealService.getAppealByPlanId(planId);
        // The flag only reports whether any appeal exists for the plan.
        if (appeal == null) {
            model.setAppeal(false);
        }else{
            model.setAppeal(true);
        }
        return model;
    }

    @Override
    public void confirmAssessResult(String assessResultId) {
        // Only the state is set on a new entity, which is then written to the row with the given
        // result id.
        AssessResult result = new AssessResult();
        result.setState(1);
        this.updateById(result, assessResultId);
    }

    @Override
    public void updateAssessResult(String rowInfor, String level, Double coefficient, String achievementsPlanId) {
        // The update matches by plan id, so every result row of that plan gets the new level,
        // coefficient and raw info. The rowInfor argument goes into the rawInfor column.
        LambdaUpdateWrapper<AssessResult> wrapper = new LambdaUpdateWrapper();
        wrapper.set(AssessResult::getLevel, level)
                .set(AssessResult::getCoefficient, coefficient)
                .set(AssessResult::getRawInfor, rowInfor)
                .eq(AssessResult::getAchievementsPlanId, achievementsPlanId)
        ;
        this.update(wrapper);
    }

    @Override
    @Transactional
    public void publishAssessResult(String[] planIds) {
        // Publish state 1 is the value listResultByPage joins on, so these results show up there
        // after this update.
        LambdaUpdateWrapper<AssessResult> wrapper = new LambdaUpdateWrapper<>();
        wrapper.set(AssessResult::getPublishState, 1)
                .in(AssessResult::getAchievementsPlanId, planIds);

        this.update(wrapper);
        // This runs in the same transaction as the result update, so a runtime exception here or
        // in the loop below rolls back both updates.
        achievementsPlanService.publishAssessResult(planIds);

        for (String planId : planIds) {
            Map<String, String> paramMap = new HashMap<>();
            AchievementsPlan plan = achievementsPlanService.getById(planId);
            // Builds the time text for the message. Type 1 gives timeDescribe followed by "年度",
            // type 2 gives year + "年" + timeDescribe + "季度", and type 3 gives year + "年" +
            // timeDescribe + "月". For example, timeDescribe "3" under type 2 ends in "3季度". Any
            // other type leaves the map empty.
            switch (plan.getCycleTimeType()) {
                case 1:
                    paramMap.put("time", plan.getTimeDescribe() + "年度");
                    break;
                case 2:
                    paramMap.put("time", plan.getYear() + "年" + plan.getTimeDescribe() + "季度");
                    break;
                case 3:
                    paramMap.put("time", plan.getYear() + "年" + plan.getTimeDescribe() + "月");
                    break;
            }

            // Recipients are the user ids linked to the plan's object position, and no message is
            // sent when there are none.
            List<String> userIds = kPositionUserService.listByIds(new String[]{plan.getObjectId()}).stream().map(PositionUser::getUserId).collect(Collectors.toList());
            if (!userIds.isEmpty()) {
                messageSenderFactoryBean.sendMessage("jxjgff", userIds.toArray(new String[0]), paramMap, true);
            }
        }
    }

    /**
     * Sets each plan's score from its result. A plan with no result yet gets a null score.
     */
    @Override
    public List<AchievementsPlan> listResultByPlanIds(String[] planIds) {
        // Ids with no plan are simply absent, so the list can be shorter than planIds.
        List<AchievementsPlan> planList = achievementsPlanService.listByIds(Arrays.asList(planIds)).stream().collect(Collectors.toList());
        if (planList.isEmpty()) {
            return Collections.emptyList();
        }
        // Results are fetched for all requested ids in one query. Each plan's result is then found
        // by a linear search, and the first match wins.
        List<AssessResult> resultList = listByAchievementsPlanIds(Arrays.asList(planIds));

        planList.forEach(plan -> {
            plan.setScore(resultList.stream().filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId())).findFirst()
                    .map(AssessResult::getTotalScore).orElse(null));
        });

        return planList;
    }

    @Override
    public List<AchievementsPlan> listAsessResultByPlanIds(String[] planIds) {
        List<AchievementsPlan> plans = achievementsPlanService.listByIds(Arrays.asList(planIds)).stream().collect(Collectors.toList());

        // With no plans found, the id list is empty, so this returns an empty list without a
        // query.
        List<AssessResult> assessResults = listByAchievementsPlanIds(plans.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()));

        List<BizUser> users = bizUserService.listUserByPositions(plans.stream().map(AchievementsPlan::getObjectId).toArray(String[]::new));

        plans.forEach(item -> {
            Optional<AssessResult> assess = assessResults.stream().filter(x -> x.getAchievementsPlanId().equals(item.getAchievementsPlanId())).findFirst();
            // Each plan must have a user for its object position, or get() throws
            // NoSuchElementException.
            BizUser bizUser = users.stream().filter(x -> x.getPositionId().equals(item.getObjectId())).findFirst().get();
            item.setUserName(bizUser.getName());
            item.setOrgName(bizUser.getOrgName());
            item.setPostName(bizUser.getPostName());
            // A plan with no result gets a null score and coefficient and an empty level string
            // instead of null.
            if(assess.isPresent()){
                item.setScore(assess.get().getTotalScore());
                item.setLevel(assess.get().getLevel());
                item.setCoefficient(assess.get().getCoefficient());
            }else{
                item.setScore(null);
                item.setLevel("");
                item.setCoefficient(null);
            }
        });
        return plans;
    }
}
