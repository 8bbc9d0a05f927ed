/*
 * Service contract for approval history records: lookups by one or several plan ids, plus a lookup
 * by position that returns AchievementsPlan rows rather than history.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;

import java.util.List;

public interface ExamineHistoryService extends BaseService<ExamineHistory> {
    //根据推荐计划Id查询
    List<ExamineHistory> listByPlanExamineId(String planExamineId);
    //批量查询
    List<ExamineHistory> listByPlanExamineIds(List<String> planExamineIds);
    //根据审核流程查询
    List<AchievementsPlan> listByPosition(String position);
}
