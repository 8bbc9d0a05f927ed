/*
 * Serves performance feedback records and joins them with achievement plans, their assess results
 * and user or organisation details into view models. Several reads query Feedback rows by year and
 * object type, resolve the position ids in them through one call to the user service, then match
 * each row to a user by position id and split rows by cycle time type 1, 2 and 3 into year, season
 * and month lists. Feedback is tied to plans through PlanAndFeedback link rows: launchFeedback
 * writes them, and the detail reads follow them back to AchievementsPlan and AssessResult. The
 * feedback state drives the queues: launching sets 2, the unsubmitted list reads 1, the
 * unconfirmed list reads 2, and the schedule counts 3 as finished.
 */
package com.telrifen.pd.jx.module.consumer.feedback.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.service.ValueMap;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.user.service.BizOrg;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.JxResultModel;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.PlanResultModel;
import com.telrifen.pd.jx.module.consumer.feedback.dao.FeedbackDao;
import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackCondition;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackService;
import com.telrifen.pd.jx.module.consumer.feedback.service.PlanAndFeedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.PlanAndFeedbackService;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackAndAchievementsModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackAndAssessresultModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackScheduleDetailsModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackScheduleModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.LaunchFeedbackModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Every field is an injected collaborator and baseMapper, inherited from BaseServiceImpl, is the
 * FeedbackDao, so methods keep no state between calls.
 */
@Service
public class FeedbackServiceImpl extends BaseServiceImpl<FeedbackDao, Feedback> implements FeedbackService {

    /**
     * Turns position ids into BizUser rows (name, org, post, head picture, user id) and org ids
     * into BizOrg rows; most methods match its results back by position id.
     */
    @Autowired
    private BizUserService userService;

    /**
     * Loads plans by id and, on launch, moves the chosen plans to feedback state 2.
     */
    @Autowired
    private AchievementsPlanService achievementsPlanService;

    /**
     * Looked up by plan ids to attach total score, level and coefficient to each plan.
     */
    @Autowired
    private AssessResultService assessResultService;

    /**
     * Owns the link rows between one feedback and its plans.
     */
    @Autowired
    private PlanAndFeedbackService planAndFeedbackService;

    /**
     * Sends the notification at the end of launchFeedback.
     */
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    /**
     * Maps the feedback's object position to the user ids that get the launch message.
     */
    @Autowired
    private KPositionUserService kPositionUserService;

    /**
     * Builds the filter used by page(page, condition) in getlistReceivedFeedback; a null condition
     * falls back to the base filter.
     */
    @Override
    protected Wrapper<Feedback> buildPageWrapper(QueryCondition condition) {
        if (condition == null) {
            return super.buildPageWrapper(condition);
        }
        // Any non-null condition must be a FeedbackCondition, or this cast throws
        // ClassCastException.
        FeedbackCondition c = (FeedbackCondition) condition;
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter applies only when its value is set, and object id and feedback user are also
        // skipped when empty; existFeedbackState excludes rows in that state instead of selecting
        // them, and newest launch time comes first.
        wrapper.eq(c.getYear() != null, Feedback::getYear, c.getYear())
                .eq(c.getObjectType() != null, Feedback::getObjectType, c.getObjectType())
                .eq(c.getObjectId() != null && !"".equals(c.getObjectId()), Feedback::getObjectId, c.getObjectId())
                .eq(c.getFeedbackUser()!=null&&!"".equals(c.getFeedbackUser()),Feedback::getFeedbackUser,c.getFeedbackUser())
                .ne(c.getExistFeedbackState() != null, Feedback::getFeedbackState, c.getExistFeedbackState())
                .orderByDesc(Feedback::getLaunchTime);
        return wrapper;
    }

    /**
     * Returns one model per object for which the given position is the feedback user, each holding
     * that object's feedback split into year, season and month lists.
     */
    @Override
    public List<LaunchFeedbackModel> listLaunchFeedback(String position, Integer year, Integer objectType) {
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(Feedback::getFeedbackUser, position)
                .eq(Feedback::getObjectType, objectType)
                .eq(Feedback::getYear, year);
        //查询被反馈人的反馈
        List<Feedback> feedbackList = baseMapper.selectList(wrapper);
        if (feedbackList.isEmpty()) {
            return Collections.emptyList();
        }

        // One id per feedback row, so an object with several feedbacks appears several times; the
        // user service is asked for all of them in a single call.
        List<String> userIds = feedbackList.stream().map(Feedback::getObjectId).collect(Collectors.toList());
        List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[userIds.size()]));
        // groupingBy gives a HashMap, so the models come out in map order, not in the order the
        // rows were read.
        Map<String, List<Feedback>> map = feedbackList.stream().collect(Collectors.groupingBy(Feedback::getObjectId));
        List<LaunchFeedbackModel> result = new ArrayList<>();
        map.forEach((objectId, feedList) -> {
            LaunchFeedbackModel model = new LaunchFeedbackModel();
            model.setObjectId(objectId);
            model.setObjectType(objectType);
            // Object type 1 shows the person's name, any other type the org name of the user
            // holding that position; either way get() throws NoSuchElementException if no user
            // matches the object id, and objectType is unboxed here.
            if (objectType == 1) {
                model.setObjectName(userList.stream()
                        .filter(item -> item.getPositionId().equals(objectId))
                        .findFirst().get().getName());
            } else {
                model.setObjectName(userList.stream()
                        .filter(item -> item.getPositionId().equals(objectId))
                        .findFirst().get().getOrgName());
            }
            // Rows whose cycle time type is not 1, 2 or 3 fall into none of the three lists.
            model.setYearFeedback(generFeedback(feedList, 1));
            model.setSeasonFeedback(generFeedback(feedList, 2));
            model.setMonthFeedback(generFeedback(feedList, 3));
            result.add(model);
        });
        return result;
    }

    /**
     * Keeps the rows of one cycle time type in their input order; an empty input gives an empty
     * list.
     */
    public List<Feedback> generFeedback(List<Feedback> feedbackList, int type) {
        return feedbackList.stream()
                .filter(item -> item.getCycleTimeType() == type)
                .collect(Collectors.toList());
    }

    /**
     * Returns the raw rows for the year and object type where the given position is the feedback
     * user, with no names filled in.
     */
    @Override
    public List<Feedback> listReceivedFeedback(String position, Integer year, Integer objectType) {
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(Feedback::getYear, year)
                .eq(Feedback::getObjectType, objectType)
                .eq(Feedback::getFeedbackUser, position);
        List<Feedback> feedbacks = baseMapper.selectList(wrapper);
        return feedbacks;
    }

    /**
     * With a feedback id, returns its evaluation texts, both people and its scored plans; when no
     * feedback row is found, returns only the scored plans for the given ids, as seen by the
     * caller's own position.
     */
    @Override
    public FeedbackAndAchievementsModel getFeedbackAndAchievement(String feedbackid, String[] planIds, String positionId) {
        FeedbackAndAchievementsModel feedbackAndAchievementsModel = new FeedbackAndAchievementsModel();
        Feedback feedback = baseMapper.selectById(feedbackid);
        // Only the object and the feedback user see a feedback, with plans of its object alone.
        String objectId = feedback == null ? positionId : feedback.getObjectId();
        // When no feedback was found, objectId equals positionId, so the first check passes and
        // short-circuits before feedback.getFeedbackUser() is reached. Example: feedback object P2
        // and feedback user P9, caller P9 passes, caller P5 fails.
        Assert.isTrue(Objects.equals(objectId, positionId) || Objects.equals(positionId, feedback.getFeedbackUser()), "无权查看该反馈");
        // A null or empty plan id array skips this check; otherwise every plan loaded must belong
        // to the same object, the feedback's object or the caller.
        Assert.isTrue(planIds == null || planIds.length == 0 || achievementsPlanService.listByIds(Arrays.asList(planIds)).stream()
                .allMatch(plan -> plan.getObjectId().equals(objectId)), "无权查看该计划");
        //查看目标任务
        if (feedback == null) {
            //自己查看的话没有获取反馈信息
            List<AchievementsPlan> achievementsPlans = getAssessResultplan(Arrays.asList(planIds));

            feedbackAndAchievementsModel.setAchievementsPlans(achievementsPlans);
            return feedbackAndAchievementsModel;
        }
        // Copies the text fields straight from the stored row; nothing is recomputed.
        feedbackAndAchievementsModel.setOverallEvaluation(feedback.getOverallEvaluation());
        feedbackAndAchievementsModel.setOneselfOpinion(feedback.getOneselfOpinion());
        feedbackAndAchievementsModel.setSuggestions(feedback.getSuggestions());
        feedbackAndAchievementsModel.setIsAgree(feedback.getIsAgree());
        Map<String, BizUser> feedbackUsers = new HashMap<>();
        //（反馈人和被反馈人的名字）
        List<BizUser> users = userService.listUserByPositions(new String[]{feedback.getFeedbackUser(), feedback.getObjectId()});
        // An empty lookup yields null rather than a partly filled model; if only one of the two is
        // found, a get() below throws instead.
        if (users.isEmpty()) {
            return null;
        }
        // The map keys feedbackUser and objectId each hold the full BizUser for that side.
        feedbackUsers.put("feedbackUser",
                users.stream().filter(x -> x.getPositionId().equals(feedback.getFeedbackUser())).findFirst().get());
        feedbackUsers.put("objectId",
                users.stream().filter(x -> x.getPositionId().equals(feedback.getObjectId())).findFirst().get());
        feedbackAndAchievementsModel.setFeedbackUser(feedbackUsers);
        feedbackAndAchievementsModel.setFeedbackState(feedback.getFeedbackState());

        List<String> planids = null;
        // Without explicit plan ids, the plans come from the feedback's link rows; the inner join
        // keeps only links whose plan row exists, and no such link makes the method return null.
        if (planIds == null || planIds.length == 0) {
            MpLambdaQueryWrapper<PlanAndFeedback> wrapper = new MpLambdaQueryWrapper<>(new PlanAndFeedback());
            wrapper.innerJoin(AchievementsPlan.class)
                    .on(PlanAndFeedback::getAchievementsPlanId, AchievementsPlan::getAchievementsPlanId);
            wrapper.select(PlanAndFeedback::getAchievementsPlanId)
                    .eq(PlanAndFeedback::getFeedbackId, feedbackid);
            List<PlanAndFeedback> planAndFeedbacks = planAndFeedbackService.getBaseMapper().selectList(wrapper);
            if (planAndFeedbacks.isEmpty()) {
                return null;
            }
            planids = planAndFeedbacks.stream().map(n -> n.getAchievementsPlanId()).collect(Collectors.toList());
        } else {
            planids = Arrays.asList(planIds);
        }
        // Either branch ends with the same scoring lookup, so explicit ids and linked ids get
        // identical plan data.
        List<AchievementsPlan> achievementsPlans = getAssessResultplan(planids);
        feedbackAndAchievementsModel.setAchievementsPlans(achievementsPlans);
        return feedbackAndAchievementsModel;
    }

    /**
     * Loads the plans and sets each one's score to the total score of the first assess result for
     * it; returns null when either the plans or the results are empty.
     */
    private List<AchievementsPlan> getAssessResultplan(List<String> planids) {
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.getBaseMapper().selectBatchIds(planids);
        List<AssessResult> assessResults = assessResultService.listByAchievementsPlanIds(planids);

        if (achievementsPlans.isEmpty() || assessResults.isEmpty()) {
            return null;
        }
        // Every plan must have an assess result once any result exists, since get() throws
        // NoSuchElementException for a plan with none.
        achievementsPlans.forEach(item ->
                item.setScore(assessResults.stream().filter(x ->
                        x.getAchievementsPlanId().equals(item.getAchievementsPlanId())).findFirst().get().getTotalScore())
        );
        return achievementsPlans;
    }

    /**
     * Builds the detail view of one feedback: the object's name, org and post, the feedback with
     * its feedback user swapped for a name, and each linked plan with score, level and
     * coefficient.
     */
    @Override
    public FeedbackAndAssessresultModel getFeedbackAndAssessresultModel(String feedbackid) {
        FeedbackAndAssessresultModel model = new FeedbackAndAssessresultModel();
        MpLambdaQueryWrapper<PlanAndFeedback> wrapper = new MpLambdaQueryWrapper<PlanAndFeedback>();
        wrapper.eq(PlanAndFeedback::getFeedbackId, feedbackid);
        // Reads link rows directly with no join, so ids of plans that no longer exist are simply
        // not found by selectBatchIds below.
        List<String> planids = planAndFeedbackService.getBaseMapper().selectList(wrapper).stream().map(PlanAndFeedback::getAchievementsPlanId).collect(Collectors.toList());
        Feedback feedback = this.getById(feedbackid);
        //查顺序（被反馈人，反馈人）
        List<BizUser> users = userService.listUserByPositions(new String[]{feedback.getObjectId(), feedback.getFeedbackUser()});
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.getBaseMapper().selectBatchIds(planids).stream().collect(Collectors.toList());
        BizUser user = users.stream().filter(x -> x.getPositionId().equals(feedback.getObjectId())).findFirst().get();
        // The model's objectId field is filled with the object's display name, not the position
        // id.
        model.setObjectId(user.getName());
        model.setOrgName(user.getOrgName());
        model.setPositionName(user.getPostName());
        // Overwrites the feedback user position id with that user's name on the returned entity
        // only; nothing is saved here.
        feedback.setFeedbackUser(
                users.stream().filter(x -> x.getPositionId().equals(feedback.getFeedbackUser())).findFirst().get().getName());
        model.setFeedback(feedback);
        // Results are fetched for the plans actually found, and each plan takes the first result
        // matching its id; a plan without one makes get() throw.
        List<AssessResult> assessResults = assessResultService.listByAchievementsPlanIds(achievementsPlans.stream().map(AchievementsPlan::getAchievementsPlanId)
                .collect(Collectors.toList()));
        achievementsPlans.forEach(item -> {
            AssessResult assessResult = assessResults.stream().filter(x -> x.getAchievementsPlanId().equals(item.getAchievementsPlanId())).findFirst().get();
            item.setScore(assessResult.getTotalScore());
            item.setLevel(assessResult.getLevel());
            item.setCoefficient(assessResult.getCoefficient());
        });
        model.setAchievementsPlans(achievementsPlans);
        return model;
    }

    /**
     * Pages feedback through buildPageWrapper and adds names and head pictures for both sides of
     * each record on the returned page.
     */
    @Override
    public List<Feedback> getlistReceivedFeedback(Page page, FeedbackCondition condition) {
        IPage iPage = this.page(page, condition);
        List<Feedback> records = iPage.getRecords();
        // An empty page returns at once and avoids two user lookups with empty id arrays.
        if (records.isEmpty()) {
            return records;
        }
        // Two separate lookups, one for feedback users and one for objects, each taking every
        // record's id in one call.
        List<BizUser> feedbackusers = userService.listUserByPositions(records.stream().map(x -> x.getFeedbackUser()).toArray(String[]::new)).stream().collect(Collectors.toList());
        List<BizUser> objectids = userService.listUserByPositions(records.stream().map(x -> x.getObjectId()).toArray(String[]::new)).stream().collect(Collectors.toList());
        records.forEach(item -> {
            Optional<BizUser> feedbackFirst = feedbackusers.stream().filter(x -> x.getPositionId().equals(item.getFeedbackUser())).findFirst();

            // Optional is checked here, so a record whose user is not found keeps its name and
            // picture unset instead of failing.
            if (feedbackFirst.isPresent()) {
                item.setFeedbackUserName(feedbackFirst.get().getName());
                item.setFeedbackHeadSculpture(feedbackFirst.get().getHeadSculpture());
            }
            Optional<BizUser> objectFirst = objectids.stream().filter(x -> x.getPositionId().equals(item.getObjectId())).findFirst();
            if (objectFirst.isPresent()) {
                item.setObjectName(objectFirst.get().getName());
                item.setObjectHeadSculpture(objectFirst.get().getHeadSculpture());
            }
        });
        return records;
    }

    /**
     * Returns a single-element list describing one object: its name and org plus its plans with
     * assess results split into year, season and month lists.
     */
    @Override
    public List<JxResultModel> listPlanByObjectId(Integer year, String objectId, Integer objectType) {
        List<JxResultModel> models = new ArrayList<>(5);

        List<BizUser> userList = userService.listUserByPositions(new String[]{objectId});
        JxResultModel result = new JxResultModel();
        result.setObjectId(objectId);
        result.setObjectType(objectType);
        // Assumes the position resolves to at least one user; an empty list throws
        // IndexOutOfBoundsException, and only the first user is used.
        result.setObjectName(userList.get(0).getName());
        result.setOrgName(userList.get(0).getOrgName());

        //查询计划
        MpLambdaQueryWrapper<AchievementsPlan> planWrapper = new MpLambdaQueryWrapper<>(new AchievementsPlan());
        // The inner join keeps only plans having an assess result whose publish state is 1.
        planWrapper.innerJoin(AssessResult.class)
                .on(AchievementsPlan::getAchievementsPlanId, AssessResult::getAchievementsPlanId)
                .onR(AssessResult::getPublishState, 1);
        planWrapper.eq(AchievementsPlan::getYear, year)
                .eq(AchievementsPlan::getObjectType, objectType)
                .eq(AchievementsPlan::getObjectId, objectId);

        List<AchievementsPlan> achievementsPlans = achievementsPlanService.getBaseMapper().selectList(planWrapper);
        // With no matching plans, the model is returned with its three plan lists left unset
        // rather than empty.
        if (achievementsPlans.isEmpty()) {
            models.add(result);
            return models;
        }
        List<String> achievementsPlanIds = achievementsPlans.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
        // Results are read again by plan id, so each plan is paired below with the first result
        // the service returns for it.
        List<AssessResult> resultList = assessResultService.listByAchievementsPlanIds(achievementsPlanIds);

        result.setYearList(generPlanResult(achievementsPlans, resultList, 1));
        result.setSeasonList(generPlanResult(achievementsPlans, resultList, 2));
        result.setMonthList(generPlanResult(achievementsPlans, resultList, 3));
        models.add(result);
        return models;
    }

    /**
     * Pairs each plan of one cycle time type with the first assess result for it, keeping plan
     * order; get() throws if a plan has no result.
     */
    private List<PlanResultModel> generPlanResult(List<AchievementsPlan> achievementsPlans,
                                                  List<AssessResult> resultList, int cycleTimeType) {
        List<AchievementsPlan> planList = achievementsPlans.stream()
                .filter(item -> item.getCycleTimeType() == cycleTimeType)
                .collect(Collectors.toList());
        if (planList.isEmpty()) {
            return Collections.emptyList();
        }
        List<PlanResultModel> result = new ArrayList<>();
        planList.forEach(plan -> {
            PlanResultModel model = new PlanResultModel();
            model.setAchievementsPlan(plan);
            model.setAssessResult(resultList.stream()
                    .filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId()))
                    .findFirst().get());
            result.add(model);
        });
        return result;
    }

    /**
     * Launches a feedback on the given plans inside one transaction: writes a link row per plan,
     * stores state 2, launch time and the plan names and ids, moves the plans to feedback state 2,
     * then messages the object's users. The argument's feedback id must be set, since the link
     * rows and the update use it.
     */
    @Override
    @Transactional
    public void launchFeedback(String[] planIds, Feedback feedback) {

        List<AchievementsPlan> planList = achievementsPlanService.listByIds(Arrays.asList(planIds)).stream()
                .collect(Collectors.toList());
        // State 2 is what noConfimFeedbackList later selects as launched but not yet confirmed.
        feedback.setFeedbackState(2);
        feedback.setLaunchTime(LocalDateTime.now());
        String planName = "";
        String planId = "";
        // Example: plans A with id a1 and B with id b2 give planName "A,B" and planId "a1,b2" once
        // the last comma is cut below.
        for (AchievementsPlan plan : planList) {
            planName += plan.getPlanName() + ",";
            planId += plan.getAchievementsPlanId() + ",";
            PlanAndFeedback entity = new PlanAndFeedback();
            entity.setAchievementsPlanId(plan.getAchievementsPlanId());
            entity.setFeedbackId(feedback.getFeedbackId());
            planAndFeedbackService.save(entity);
        }
        // With no plans found, length is 0 and substring(0, -1) throws
        // StringIndexOutOfBoundsException, which rolls the transaction back.
        planName = planName.substring(0, planName.length() - 1);
        planId = planId.substring(0, planId.length() - 1);

        feedback.setRelevancePlanName(planName);
        feedback.setRelevancePlanId(planId);

        this.updateById(feedback, feedback.getFeedbackId());
        achievementsPlanService.updatePlanFeedbackState(planIds, 2);
        // Reads the stored row back, so the message uses the stored feedback user and object ids
        // rather than the argument's fields.
        Feedback feed = this.getById(feedback.getFeedbackId());

        // The username parameter is the feedback user's name; it is left out of the map when that
        // position resolves to no user.
        Map<String, String> paramMap = new HashMap<>();
        List<BizUser> userList = userService.listUserByPositions(new String[]{feed.getFeedbackUser()});
        if (!userList.isEmpty()) {
            paramMap.put("username", userList.get(0).getName());
        }
        // Every user account at the object's position gets the message; none is sent when the
        // position has no users.
        List<String> userIds = kPositionUserService.listByIds(new String[]{feed.getObjectId()})
                .stream().map(PositionUser::getUserId).collect(Collectors.toList());
        if (!userIds.isEmpty()) {
            messageSenderFactoryBean.sendMessage("ygsdfk", userIds.toArray(new String[]{}), paramMap, true);
        }
    }

    /**
     * For a year and object type, returns one model per org named in any feedback, with that org's
     * feedback summarised per name for each cycle type.
     */
    @Override
    public List<FeedbackScheduleModel> feedbackSchedule(Integer year, Integer objectType) {
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(Feedback::getYear, year).eq(Feedback::getObjectType, objectType);
        //查询所有反馈
        List<Feedback> feedbackList = baseMapper.selectList(wrapper);
        if (feedbackList.isEmpty()) {
            return Collections.emptyList();
        }

        List<FeedbackScheduleModel> result = new ArrayList<>();
        // Org ids repeat once per feedback row; the output follows the order and count of the orgs
        // the user service returns.
        List<String> orgIds = feedbackList.stream().map(Feedback::getOrgId).collect(Collectors.toList());
        List<BizOrg> orgList = userService.listOrg(orgIds.toArray(new String[orgIds.size()]));

        orgList.forEach(org -> {
            FeedbackScheduleModel model = new FeedbackScheduleModel();
            model.setOrgId(org.getOrgId());
            // Shows the parent org's name when there is a parent, otherwise the org's own name,
            // while orgId stays the child's.
            model.setOrgName(org.getParentOrg() != null ? org.getParentOrg().getOrgName() : org.getOrgName());
            model.setObjectType(objectType);
            // Only feedback whose org id equals this org's id counts; rows of orgs missing from
            // the returned list appear nowhere.
            List<Feedback> feedbacks = feedbackList.stream()
                    .filter(item -> item.getOrgId().equals(org.getOrgId()))
                    .collect(Collectors.toList());
            model.setYearList(generFeedbackScheduleDetails(feedbacks, 1));
            model.setSeasonList(generFeedbackScheduleDetails(feedbacks, 2));
            model.setMonthList(generFeedbackScheduleDetails(feedbacks, 3));
            result.add(model);
        });

        return result;
    }

    /**
     * Groups one cycle type's feedback by feedback name into count, finished count and time
     * description, ordered by time description ascending.
     */
    private List<FeedbackScheduleDetailsModel> generFeedbackScheduleDetails(List<Feedback> feedbackList, int cycleTimeType) {
        List<Feedback> feedbacks = feedbackList.stream()
                .filter(item -> item.getCycleTimeType() == cycleTimeType)
                .collect(Collectors.toList());
        if (feedbacks.isEmpty()) {
            return Collections.emptyList();
        }
        // A Set removes duplicate names, so each name gives one model.
        Set<String> nameSet = feedbacks.stream().map(Feedback::getFeedbackName).collect(Collectors.toSet());

        List<FeedbackScheduleDetailsModel> result = new ArrayList<>();
        nameSet.forEach(name -> {
            FeedbackScheduleDetailsModel model = new FeedbackScheduleDetailsModel();
            List<Feedback> feedList = feedbacks.stream()
                    .filter(item -> item.getFeedbackName().equals(name))
                    .collect(Collectors.toList());
            // Example: three rows named X with states 3, 2 and 3 give countNumber 3 and
            // finishNumber 2.
            model.setCountNumber(feedList.size());
            model.setFeedbackName(name);
            model.setCycleTimeType(cycleTimeType);
            // Takes the time description from the first row of the name, so rows sharing a name
            // are taken to share it.
            model.setTimeDescribe(feedList.get(0).getTimeDescribe());
            model.setFinishNumber(feedList.stream().filter(item -> item.getFeedbackState() == 3).collect(Collectors.toList()).size());
            result.add(model);
        });
        List<FeedbackScheduleDetailsModel> newResult = result.stream().sorted(Comparator.comparingInt(FeedbackScheduleDetailsModel::getTimeDescribe)).collect(Collectors.toList());
        return newResult;
    }

    /**
     * Lists the users behind feedback still in state 1 for the given year, period, cycle type and
     * object type, one row per user returned for the feedback users' positions.
     */
    @Override
    public List<ValueMap> noSubmitFeedbackList(Integer year, Integer timeDescribe, Integer cycleTimeType, Integer objectType) {
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(Feedback::getYear, year)
                .eq(Feedback::getObjectType, objectType)
                .eq(Feedback::getTimeDescribe, timeDescribe)
                .eq(Feedback::getCycleTimeType, cycleTimeType)
                .eq(Feedback::getFeedbackState, 1);
        //查询未提交的反馈
        List<Feedback> feedbackList = baseMapper.selectList(wrapper);
        if (feedbackList.isEmpty()) {
            return Collections.emptyList();
        }
        List<ValueMap> result = new ArrayList<>();
        // Positions repeat when several pending feedbacks share a feedback user; findFirst below
        // then gives every row for that user the first such feedback's id.
        List<String> feedbackUserIds = feedbackList.stream().map(Feedback::getFeedbackUser).collect(Collectors.toList());
        List<BizUser> userList = userService.listUserByPositions(feedbackUserIds.toArray(new String[0]));
        userList.forEach(user -> {
            ValueMap map = new ValueMap();
            map.put("userName", user.getName());
            map.put("userId", user.getUserId());
            map.put("orgName", user.getOrgName());
            map.put("postName", user.getPostName());
            // Each row gets the id of the feedback whose feedback user is that user's position.
            // Rows follow the order of the user list, not the order of the feedback list.
            map.put("feedbackId", feedbackList.stream()
                    .filter(item -> user.getPositionId().equals(item.getFeedbackUser()))
                    .findFirst().map(Feedback::getFeedbackId).orElse(null));
            result.add(map);
        });
        return result;
    }

    /**
     * Lists the object users behind feedback in state 2, the state launchFeedback sets, for the
     * given year, period, cycle type and object type.
     */
    @Override
    public List<ValueMap> noConfimFeedbackList(Integer year, Integer timeDescribe, Integer cycleTimeType, Integer objectType) {
        MpLambdaQueryWrapper<Feedback> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(Feedback::getYear, year)
                .eq(Feedback::getObjectType, objectType)
                .eq(Feedback::getTimeDescribe, timeDescribe)
                .eq(Feedback::getCycleTimeType, cycleTimeType)
                .eq(Feedback::getFeedbackState, 2);
        //查询未确认的反馈
        List<Feedback> feedbackList = baseMapper.selectList(wrapper);
        if (feedbackList.isEmpty()) {
            return Collections.emptyList();
        }
        List<ValueMap> result = new ArrayList<>();
        // Looks up users by object position, not by feedback user, since these rows wait on the
        // object to confirm.
        List<String> objectIds = feedbackList.stream().map(Feedback::getObjectId).collect(Collectors.toList());
        List<BizUser> userList = userService.listUserByPositions(objectIds.toArray(new String[0]));
        userList.forEach(user -> {
            ValueMap map = new ValueMap();
            map.put("userName", user.getName());
            map.put("userId", user.getUserId());
            map.put("orgName", user.getOrgName());
            map.put("postName", user.getPostName());
            // Each row carries the id of the feedback whose object is that user's position.
            map.put("feedbackId", feedbackList.stream()
                    .filter(item -> user.getPositionId().equals(item.getObjectId()))
                    .findFirst().map(Feedback::getFeedbackId).orElse(null));
            result.add(map);
        });
        return result;
    }


}
