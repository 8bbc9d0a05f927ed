package com.telrifen.pd.jx.module.admin.assessplan.service;

import com.telrifen.core.service.BaseService;

/**
 * <p>
 * 考核方案
 * 服务类
 * </p>
 */
public interface AssessPlanService extends BaseService<AssessPlan> {

    /**
     * 新增或更新
     *
     * @param assessPlan 考核方案
     */
    public void addOrupdateAssessPlan(AssessPlan assessPlan);

    /**
     * 删除考核方案
     *
     * @param id 考核方案ID
     */
    public void deleteAssessPlan(String id);
}
