/*
 * Supplies the page query for assessment ways: filtered by type, a set of way ids and the enable
 * flag, ordered by orderNum.
 */
package com.telrifen.pd.jx.module.admin.assessway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assessway.dao.AssessWayDao;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;

import org.springframework.stereotype.Service;

/**
 * (AssessWay)表服务实现类
 *
 */
@Service
public class AssessWayServiceImpl extends BaseServiceImpl<AssessWayDao, AssessWay> implements AssessWayService {

	@Override
	protected Wrapper<AssessWay> buildPageWrapper(QueryCondition condition) {
		// Any condition that is not an AssessWayCondition fails this cast.
		AssessWayCondition awrc = (AssessWayCondition) condition;
		MpLambdaQueryWrapper<AssessWay> query = new MpLambdaQueryWrapper<>();
		// wayType filters only when non-null, the id list only when non-empty, and isEnable only
		// when checkValNotNull accepts it. Rows sort ascending by orderNum.
		query.eq(awrc.getWayType() != null, AssessWay::getWayType, awrc.getWayType())
				.in(awrc.getWayIDs() != null && !awrc.getWayIDs().isEmpty(), AssessWay::getWayId, awrc.getWayIDs())
				.eq(StringUtils.checkValNotNull(awrc.getIsEnable()), AssessWay::getIsEnable,
						awrc.getIsEnable()).orderByAsc(AssessWay::getOrderNum);
		return query;
	}

}
