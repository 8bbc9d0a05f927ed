/*
 * Service contract for AssessLevelPlan records that adds creation by compute plan, deletion and a
 * lookup by cycle time to the generic BaseService operations.
 */
package com.telrifen.pd.jx.module.admin.assesslevelplan.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assesslevelplan.web.model.AssessLevelPlanModel;

import java.util.List;

/**
 * <p>
 * 周期时间评分等级 服务类
 * </p>
 *
 */
public interface AssessLevelPlanService extends BaseService<AssessLevelPlan> {

    /**
     * 添加或更新
     * @param assessLevelPlanModel
     */
    void addOrUpdatePlan(AssessLevelPlanModel assessLevelPlanModel);

    /**
     * Takes only a compute plan ID, so the implementation must resolve any cycle time IDs itself.
     */
    void addAssessLevelPlan(String computePlanId);

    /**
     * Takes one plan ID string.
     */
    void deleteAssessLevelPlan(String planId);

    /**
     * 根据周期时间查询周期时间-评分等级关联表
     * @param cycleTimeIds
     * @return
     */
    List<AssessLevelPlan> listByCycleTimeIds(List<String> cycleTimeIds);
}
