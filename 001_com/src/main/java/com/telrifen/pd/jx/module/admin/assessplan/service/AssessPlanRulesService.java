/*
 * Service contract for plan-rule rows that adds a batch add-or-update and a lookup by several plan
 * IDs to the generic BaseService operations.
 */
package com.telrifen.pd.jx.module.admin.assessplan.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * <p>
 * 考核方案-规则关系
 * 服务类
 * </p>
 */
public interface AssessPlanRulesService extends BaseService<AssessPlanRules> {

    /**
     * 新增或更新
     *
     * @param assessPlanRules 考核方案-规则关系
     */
    public void addOrUpdatePlanRules(List<AssessPlanRules> assessPlanRules);

    List<AssessPlanRules> listByAssessPlanIds(List<String> idList);
}
