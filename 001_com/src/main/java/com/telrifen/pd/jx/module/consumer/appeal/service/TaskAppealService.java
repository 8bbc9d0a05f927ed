package com.telrifen.pd.jx.module.consumer.appeal.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.consumer.appeal.web.model.AppealAndAchievementsModel;

import java.util.Map;

/**
 * 管理任务申诉。
 */
public interface TaskAppealService extends BaseService<TaskAppeal> {
    /**
     * 发起申诉
     */
    void launchAppeal(String achievementsPlanId,TaskAppeal taskAppeal);
    /**
     * 获取申诉模型
     */
    AppealAndAchievementsModel getAppealAndAchievementsModel(String userId, String achievementsPlanId, String positionId);
    /**
     * 获取申诉数据
     */
    Map<String,Object> getAppealData(String taskAppealId);

    /**
     * 根据考核目标ID查询任务申诉
     * @param achievementsPlanId  考核目标ID
     */
    TaskAppeal getAppealByPlanId(String achievementsPlanId);
}
