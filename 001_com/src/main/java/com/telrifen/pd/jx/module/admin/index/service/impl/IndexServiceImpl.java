/*
 * Builds progress summaries for achievement plans and feedback plans. Each method loads the object
 * groups that match the type and group filters, then loads that year's plan or feedback rows for
 * those groups. For each group it buckets the rows by their date-detail id and turns each bucket
 * into one model of counts plus a representative time. Each injected service is used only through
 * its mapper's selectList, and results are sorted newest first by that time.
 */
package com.telrifen.pd.jx.module.admin.index.service.impl;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.pd.jx.module.admin.index.service.IndexService;
import com.telrifen.pd.jx.module.admin.index.web.model.AchievementScheduleModel;
import com.telrifen.pd.jx.module.admin.index.web.model.FeedbackScheduleModel;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import com.telrifen.pd.jx.module.consumer.feedback.service.FeedbackService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;

import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class IndexServiceImpl implements IndexService {

    @Autowired
    private ObjectGroupService objectGroupService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private AssessRecordService assessRecordService;

    @Autowired
    private FeedbackService feedbackService;

    /**
     * Runs three queries (groups, plans and submitted records) and joins them in memory per group
     * and bucket.
     */
    @Override
    public List<AchievementScheduleModel> listAchievementSchedule(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer achievementsType, String objectGroupId) {

        List<AchievementScheduleModel> result = new ArrayList<>();
        //获取所有对象组
        MpLambdaQueryWrapper<ObjectGroup> wrapper = new MpLambdaQueryWrapper<>();
        // A null or non-positive achievementsType skips that filter, and a null objectGroupId
        // skips its filter, so with neither every group is loaded.
        wrapper.eq(achievementsType != null && achievementsType > 0, ObjectGroup::getAchievementsType, achievementsType)
                .eq(StringUtils.checkValNotNull(objectGroupId), ObjectGroup::getObjectGroupId, objectGroupId)
                .orderByDesc(ObjectGroup::getAchievementsType);

        List<ObjectGroup> groupList = objectGroupService.getBaseMapper().selectList(wrapper);

        //获取产生计划
        MpLambdaQueryWrapper<AchievementsPlan> planWrapper = new MpLambdaQueryWrapper<>();
        // cycleTimeType must be non-null because it is unboxed for this test. A value of 1 filters
        // plans only by year; any other value also pins cycleTimeType and timeDescribe. An empty
        // group list drops the IN filter, but the loop below then never runs, so the result is
        // empty.
        if (cycleTimeType == 1) {
            planWrapper.eq(AchievementsPlan::getYear, year)
                    .in(! groupList.isEmpty(), AchievementsPlan::getObjectGroupId, groupList.stream().map(ObjectGroup::getObjectGroupId).collect(Collectors.toList()));

        } else {
            planWrapper.eq(AchievementsPlan::getYear, year)
                    .eq(AchievementsPlan::getCycleTimeType, cycleTimeType)
                    .eq(AchievementsPlan::getTimeDescribe, timeDescribe)
                    .in(! groupList.isEmpty(),AchievementsPlan::getObjectGroupId, groupList.stream().map(ObjectGroup::getObjectGroupId).collect(Collectors.toList()));

        }
        List<AchievementsPlan> planList = achievementsPlanService.getBaseMapper().selectList(planWrapper);

        //获取产生评核记录
        MpLambdaQueryWrapper<AssessRecord> recordWrapper = new MpLambdaQueryWrapper<>();
        // groupBy yields one row per plan id that has a submitted record, so the mark count later
        // counts plans with at least one submitted record, not records.
        recordWrapper.eq(AssessRecord::getIsSubmit,1)
                .in(! planList.isEmpty(), AssessRecord::getAchievementsPlanId, planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()))
                .groupBy(AssessRecord::getAchievementsPlanId);
        List<AssessRecord> recordList = assessRecordService.getBaseMapper().selectList(recordWrapper);

        // A group with no plans produces no row.
        for (ObjectGroup group : groupList) {
            //计划分组循环
            List<AchievementsPlan> groupPlanList = planList.stream().filter(item -> item.getObjectGroupId().equals(group.getObjectGroupId())).collect(Collectors.toList());
            if (groupPlanList.isEmpty()) {
                continue;
            }
            // groupingBy creates a key only for at least one element, so get(0) below is always
            // safe. The first plan stands for the whole bucket in the name and time fields.
            Map<String, List<AchievementsPlan>> planMap = groupPlanList.stream().collect(Collectors.groupingBy(AchievementsPlan::getPlanDateDetailedId));
            planMap.keySet().forEach(key -> {
                List<AchievementsPlan> mapPlanList = planMap.get(key);
                // Counts are taken over the bucket. With planAuditState values 1, 2, 4, 4, 1, the
                // submit count (state not 1) is 3 and the examine count (state 4) is 2.
                // assessAuditState is null-checked, but planAuditState and assessOpenState are
                // unboxed and must be non-null.
                AchievementScheduleModel model = new AchievementScheduleModel();

                // Example: a first plan with cycleTimeType 2 and timeDescribe 3 yields "3季度".
                model.setCycleName(generCycleName(mapPlanList.get(0).getCycleTimeType(), mapPlanList.get(0).getTimeDescribe()));
                model.setObjectGroupId(group.getObjectGroupId());
                model.setObjectGroupName(group.getGroupName());

                //计划产生数量
                model.setPlanNum(mapPlanList.size());

                //计划提交数量
                model.setPlanSubmitNum(mapPlanList.stream().filter(item -> item.getPlanAuditState() != 1).collect(Collectors.toList()).size());

                //计划审核数量
                model.setPlanExamineNum(mapPlanList.stream().filter(item -> item.getPlanAuditState() == 4).collect(Collectors.toList()).size());

                //评核产生数量
                model.setAchievementNum(mapPlanList.stream().filter(item -> item.getAssessOpenState() != 0).collect(Collectors.toList()).size());

                //评核评分数量
                model.setAchievementMarkNum(recordList.stream().filter(item -> mapPlanList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()).contains(item.getAchievementsPlanId())).collect(Collectors.toList()).size());

                //评核审核数量
                model.setAchievementExamineNum(mapPlanList.stream().filter(item -> item.getAssessAuditState() != null && item.getAssessAuditState() == 4).collect(Collectors.toList()).size());

                //聚合模块时间
                if (mapPlanList.get(0).getAssessEndTime() != null) {
                    // The stage is read from the first plan only. An assess end time turns on both
                    // flags and becomes the shown time. Otherwise an assess start time turns on
                    // marking only. Otherwise the plan start time is shown with both flags at 0.
                    model.setPlanStartTime(mapPlanList.get(0).getAssessEndTime());
                    model.setIsOpenMark(1);
                    model.setIsExamine(1);
                } else if(mapPlanList.get(0).getAssessStartTime() != null){
                    model.setPlanStartTime(mapPlanList.get(0).getAssessStartTime());
                    model.setIsOpenMark(1);
                    model.setIsExamine(0);
                } else {
                    model.setPlanStartTime(mapPlanList.get(0).getPlanStartTime());
                    model.setIsOpenMark(0);
                    model.setIsExamine(0);
                }
                result.add(model);
            });
        }

        // Sorts descending by the shown time. Every element uses the same +8 offset, so the order
        // matches plain local-time order. The cast is needed because reversed() leaves the
        // lambda's parameter type uninferred.
        return result.stream().sorted(Comparator.comparingLong(item -> ((AchievementScheduleModel) item). getPlanStartTime().toEpochSecond(ZoneOffset.of("+8"))).reversed()).collect(Collectors.toList());
    }

    /**
     * Appends to timeDescribe the unit mapped from cycleTimeType 1, 2 or 3. The lookup map is
     * rebuilt on each call.
     */
    private String generCycleName(Integer cycleTimeType, Integer timeDescribe) {
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "年");
        map.put(2, "季度");
        map.put(3, "月");
        return timeDescribe + map.get(cycleTimeType);
    }

    /**
     * Uses the same filters and the same cycleTimeType rule as listAchievementSchedule, but reads
     * Feedback rows and has no record step.
     */
    @Override
    public List<FeedbackScheduleModel> listFeedbackSchedule(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer achievementsType, String objectGroupId) {

        List<FeedbackScheduleModel> result = new ArrayList<>();
        //获取所有对象组
        MpLambdaQueryWrapper<ObjectGroup> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(achievementsType != null && achievementsType > 0, ObjectGroup::getAchievementsType, achievementsType)
                .eq(StringUtils.checkValNotNull(objectGroupId), ObjectGroup::getObjectGroupId, objectGroupId)
                .orderByDesc(ObjectGroup::getAchievementsType);

        List<ObjectGroup> groupList = objectGroupService.getBaseMapper().selectList(wrapper);

        //获取反馈计划
        MpLambdaQueryWrapper<Feedback> feedbackWrapper = new MpLambdaQueryWrapper<>();
        if (cycleTimeType == 1) {
            feedbackWrapper.eq(Feedback::getYear, year)
                    .in(! groupList.isEmpty(), Feedback::getObjectGroupId, groupList.stream().map(ObjectGroup::getObjectGroupId).collect(Collectors.toList()));

        } else {
            feedbackWrapper.eq(Feedback::getYear, year)
                    .eq(Feedback::getCycleTimeType, cycleTimeType)
                    .eq(Feedback::getTimeDescribe, timeDescribe)
                    .in(! groupList.isEmpty(),Feedback::getObjectGroupId, groupList.stream().map(ObjectGroup::getObjectGroupId).collect(Collectors.toList()));

        }
        List<Feedback> feedbackList = feedbackService.getBaseMapper().selectList(feedbackWrapper);

        for (ObjectGroup group : groupList) {
            //反馈分组循环
            List<Feedback> groupFeedbackList = feedbackList.stream().filter(item -> item.getObjectGroupId().equals(group.getObjectGroupId())).collect(Collectors.toList());
            if (groupFeedbackList.isEmpty()) {
                continue;
            }
            // Buckets by feedbackDateDetailedId. Each bucket is non-empty, and its first row
            // supplies the cycle name and start time.
            Map<String, List<Feedback>> planMap = groupFeedbackList.stream().collect(Collectors.groupingBy(Feedback::getFeedbackDateDetailedId));
            planMap.keySet().forEach(key -> {
                // With feedbackState values 1, 2, 3, 3, the submit count (state 2 or more) is 3
                // and the confirm count (state 3) is 2. feedbackState is unboxed and must be
                // non-null.
                FeedbackScheduleModel model = new FeedbackScheduleModel();
                List<Feedback> mapFeedbackList = planMap.get(key);
                model.setCycleName(mapFeedbackList.get(0).getFeedbackName());
                model.setObjectGroupId(group.getObjectGroupId());
                model.setObjectGroupName(group.getGroupName());

                //反馈计划产生数量
                model.setFeedbackNum(mapFeedbackList.size());

                //反馈计划提交数量
                model.setFeedbackSumbitNum(mapFeedbackList.stream().filter(item -> item.getFeedbackState() >= 2).collect(Collectors.toList()).size());

                //反馈计划审核数量
                model.setFeedbackConfirmNum(mapFeedbackList.stream().filter(item -> item.getFeedbackState() == 3).collect(Collectors.toList()).size());

                //反馈计划聚合时间
                model.setFeedbackStartTime(mapFeedbackList.get(0).getFeedbackStartDate());
                result.add(model);
            });
        }

        // Same newest-first ordering, keyed on the first row's feedbackStartDate.
        return result.stream().sorted(Comparator.comparingLong(item -> ((FeedbackScheduleModel) item). getFeedbackStartTime().toEpochSecond(ZoneOffset.of("+8"))).reversed()).collect(Collectors.toList());
    }
}
