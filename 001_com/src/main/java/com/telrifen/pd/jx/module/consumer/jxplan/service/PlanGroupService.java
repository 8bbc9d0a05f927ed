/*
 * Declares the service operations for PlanGroup records on top of the generic BaseService. These
 * list groups by one or several plan ids, by plan together with task nature or type, and by veto
 * status, and they write a group's final score.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * <p>
 * 计划组表 服务类
 * </p>
 *
 */
public interface PlanGroupService extends BaseService<PlanGroup> {

    List<PlanGroup> listByAchievementsPlanId(String achievementsPlanId);

    List<PlanGroup> listByAchievementsPlanIds(List<String> achievementsPlanIds);

    /**
     * 查询存在一票否决的计划组
     * @param achievementsPlanIds
     * @return
     */
    List<PlanGroup> listOneVoteVetoGroup(List<String> achievementsPlanIds);

    List<PlanGroup> listPlanGroup(Integer taskNature, Integer taskType, String achievementsPlanId);
    /**
     * 更新最终得分
     * @param planGroupId
     * @param finalScore
     */
    void updateFinalScore(String planGroupId, Double finalScore);

    List<PlanGroup> listByPlanId(String achievementsPlanId, Integer taskNature);
}
