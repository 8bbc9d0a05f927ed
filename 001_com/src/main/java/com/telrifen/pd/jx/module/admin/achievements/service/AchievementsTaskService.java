package com.telrifen.pd.jx.module.admin.achievements.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * Tasks belong to a content, and through it to a cycle, so most lookups and removals go by content
 * id, content ids or cycle.
 */
public interface AchievementsTaskService extends BaseService<AchievementsTask> {

    /**
     * 添加绩效评估任务
     */
    boolean addAchievementsTask(List<AchievementsTask> achievementsTaskList);

    /**
     * 校验任务权重
     * @param contentId 内容Id
     * @param newWeight 新权重
     */
    boolean checkTaskWeight(String contentId,Integer newWeight);

    /**
     * 根据内容Id获取任务列表
     * @param contentId 内容Id
     * @return 任务列表
     */
    List<AchievementsTask> listByContentId(String contentId);

    /**
     * 根据内容Id获取任务列表
     * @param contentIds 内容Id列表
     * @return 任务列表
     */
    List<AchievementsTask> listByContentIds(List<String> contentIds);

    /**
     * 根据周期清空
     * @param cycleTimeId 周期Id
     */
    void delByCycleTime(String cycleTimeId);

    /**
     * 根据指标Ids查询task任务
     * @param indexIds 指标Ids
     * @return 任务列表
     */
    List<AchievementsTask> listByIndexIds(List<String> indexIds);
}
