/*
 * Declares the progress queries that summarize, per object group and period, how far achievement
 * plans and feedback plans have advanced.
 */
package com.telrifen.pd.jx.module.admin.index.service;

import com.telrifen.pd.jx.module.admin.index.web.model.AchievementScheduleModel;
import com.telrifen.pd.jx.module.admin.index.web.model.FeedbackScheduleModel;

import java.util.List;

public interface IndexService {

    /**
    * @Description: 计划评核进度查询
    */
    List<AchievementScheduleModel> listAchievementSchedule(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer achievementsType, String objectGroupId);


    /**
     * Feedback counterpart of listAchievementSchedule, taking the same five filters.
     */
    List<FeedbackScheduleModel> listFeedbackSchedule(Integer year, Integer cycleTimeType, Integer timeDescribe, Integer achievementsType, String objectGroupId);
}
