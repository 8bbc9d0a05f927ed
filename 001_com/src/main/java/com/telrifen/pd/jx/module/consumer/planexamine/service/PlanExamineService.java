/*
 * Service contract for PlanExamine records: lookups by plan, history listings for plan and assess
 * examines, and reassignment of the current task.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.AssessExamineHistoryModel;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryAndTaskModel;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;

import java.util.List;

/**
 * BaseService provides the generic operations, such as listByIds, that ExamineHistoryServiceImpl
 * calls.
 */
public interface PlanExamineService extends BaseService<PlanExamine> {
    /**
     * Looks up a plan's record by its examineNumber.
     */
    PlanExamine getByPlanId(String planId, int examineNumber);

    List<ExamineHistoryModel> listByPlanId(String planId, int examineType);

    ExamineHistoryAndTaskModel listHistory(String planExamineId, int examineType);

    // 将当前任务分配给其他人处理
    void assignOtherUser(String planExamineId, String targetUserIds);

    /**
     * Takes the same two inputs that PlanExamineCondition holds: plan ids and an examine type.
     */
    List<PlanExamine> listByPlanIds(List<String> planIds, int examineType);

    List<AssessExamineHistoryModel> listAssessHistoryAndTask(String planExamineId);

    List<AssessExamineHistoryModel> listAssessHistory(String achievementsPlanId, String userId);
}
