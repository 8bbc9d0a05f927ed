/*
 * Declares the feedback operations beyond the generic BaseService ones: listing feedback to launch
 * or already received, launching feedback against achievement plans, schedule views, combined
 * detail views, and lists of unsubmitted or unconfirmed feedback. Results come back as models,
 * Feedback entities or ValueMap rows, and the filtering rules belong to the implementation.
 */
package com.telrifen.pd.jx.module.consumer.feedback.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.service.ValueMap;
import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.consumer.assessresult.web.model.JxResultModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackAndAchievementsModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackAndAssessresultModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.FeedbackScheduleModel;
import com.telrifen.pd.jx.module.consumer.feedback.web.model.LaunchFeedbackModel;

import java.util.List;

public interface FeedbackService extends BaseService<Feedback> {

    List<LaunchFeedbackModel> listLaunchFeedback(String objectId, Integer objectType, Integer year);

    /**
     * Takes objectType before objectId, the reverse of listLaunchFeedback, so callers must watch
     * the argument order.
     */
    List<JxResultModel> listPlanByObjectId(Integer objectType,String objectId, Integer year);

    /**
     * Receives the plan ids as an array next to the feedback being launched; PlanAndFeedback rows
     * pair one such plan id with one feedback id.
     */
    void launchFeedback(String[] achievementsPlanIds, Feedback feedback);

    List<Feedback> listReceivedFeedback(String feedbackUser, Integer objectType, Integer year);

    List<FeedbackScheduleModel> feedbackSchedule(Integer year, Integer feedbackState);

    /**
     * Returns the feedback together with the achievement plans whose ids are passed in, to its object
     * or its feedback user (positionId); without a feedback, one's own plans.
     */
    FeedbackAndAchievementsModel getFeedbackAndAchievement(String feedbackId, String[] achievementPlanIds, String positionId);

    FeedbackAndAssessresultModel getFeedbackAndAssessresultModel(String feedbackId);

    /**
     * Takes a MyBatis-Plus Page for paging plus a FeedbackCondition filter, unlike
     * listReceivedFeedback's separate arguments.
     */
    List<Feedback> getlistReceivedFeedback(Page page,FeedbackCondition condition);
    /** 获取未提交反馈列表 */
    List<ValueMap> noSubmitFeedbackList(Integer userDiv,Integer plan, Integer self,Integer feedbackPlanState);
    /** 获取未确认反馈列表 */
    List<ValueMap> noConfimFeedbackList(Integer userDiv, Integer plan, Integer self, Integer feedbackPlanState);
}
