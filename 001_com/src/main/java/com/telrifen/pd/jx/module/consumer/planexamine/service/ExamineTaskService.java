package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * getByOrderNum returns a single task, so a plan is expected to have at most one task per order
 * number.
 */
public interface ExamineTaskService extends BaseService<ExamineTask> {
    /**
     * 根据审核顺序查询
     * @param planExamineId
     * @param examineOrderNum
     * @return
     */
    ExamineTask getByOrderNum(String planExamineId,Integer examineOrderNum);
    /**
     * 根据推荐计划查询
     * @param planExamineId
     * @return
     */
    List<ExamineTask> listByPlanExamineId(String planExamineId);
    /**
     * 批量查询
     * @param planExamineIds
     * @return
     */
    List<ExamineTask> listByPlanExamineIds(List<String> planExamineIds);

    /**
     * 根据examinePosition查询
     * @return
     */
    List<ExamineTask> listByExaminePosition(String examinePosition);
}
