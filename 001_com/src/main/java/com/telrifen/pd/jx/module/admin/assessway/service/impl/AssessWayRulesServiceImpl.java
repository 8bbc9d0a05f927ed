/*
 * Provides the rule page query and bulk deletion of one plan's rules on top of the base service.
 */
package com.telrifen.pd.jx.module.admin.assessway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assessway.dao.AssessWayRulesDao;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;

import org.springframework.stereotype.Service;

@Service
public class AssessWayRulesServiceImpl extends BaseServiceImpl<AssessWayRulesDao, AssessWayRules>
		implements AssessWayRulesService {
	@Override
	protected Wrapper<AssessWayRules> buildPageWrapper(QueryCondition condition) {
		// The cast assumes an AssessWayCondition.
		AssessWayCondition awc = (AssessWayCondition) condition;
		MpLambdaQueryWrapper<AssessWayRules> query = new MpLambdaQueryWrapper<>();
		// The single plan id filter applies only when the id is non-empty, and the id list filter
		// only when the list is non-empty. If both are set, a rule must match both. Results sort
		// ascending by orderNum.
		query.eq(awc.getWayPlanID() != null && !"".equals(awc.getWayPlanID()), AssessWayRules::getWayPlanId,
						awc.getWayPlanID()).
				in(awc.getWayPlanIDs() != null && !awc.getWayPlanIDs().isEmpty(), AssessWayRules::getWayPlanId,
						awc.getWayPlanIDs()).orderByAsc(AssessWayRules::getOrderNum);
		return query;
	}

	/**
	 * 根据计划id删除一批规则
	 *
	 * @param planID
	 */
	@Override
	public void deleteByPlanId(String planID) {
		// Removes every rule row whose wayPlanId equals planID in one delete.
		this.getBaseMapper().delete(new MpLambdaQueryWrapper<AssessWayRules>().eq(AssessWayRules::getWayPlanId, planID));
	}
}
