/*
 * Rules service contract: base-service operations plus bulk deletion of one plan's rules.
 */
package com.telrifen.pd.jx.module.admin.assessway.service;

import com.telrifen.core.service.BaseService;

public interface AssessWayRulesService extends BaseService<AssessWayRules> {
	/**
	 * 根据计划id删除一批规则
	 *
	 * @param planID
	 */
	void deleteByPlanId(String planID);
}
