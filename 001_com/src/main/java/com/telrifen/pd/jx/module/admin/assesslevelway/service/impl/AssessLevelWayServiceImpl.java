/*
 * Provides list queries and enabling for assessment level ways on top of the shared base service.
 * List queries filter by achievements type and enabled flag only when those condition values are
 * set, and always sort by order number ascending. Enabling a way first marks every way of the same
 * achievements type as not enabled, then saves the given way under the passed id.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.assesslevelway.dao.AssessLevelWayDao;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelWayService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWay;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWayCondition;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class AssessLevelWayServiceImpl extends BaseServiceImpl<AssessLevelWayDao , AssessLevelWay> implements AssessLevelWayService{

	@Override
	protected Wrapper<AssessLevelWay> buildListWrapper(QueryCondition condition) {
		// The cast assumes callers pass an AssessLevelWayCondition; any other QueryCondition type
		// throws ClassCastException here.
		AssessLevelWayCondition alwCondition = (AssessLevelWayCondition)condition;
		MpLambdaQueryWrapper<AssessLevelWay> wrapper = new MpLambdaQueryWrapper<>();
        // Each eq is added only when its value is non-null, so an empty condition lists every row,
        // still ordered by orderNum.
        wrapper.eq(StringUtils.checkValNotNull(alwCondition.getAchievementsType()), AssessLevelWay::getAchievementsType,alwCondition.getAchievementsType())
		       .eq(StringUtils.checkValNotNull(alwCondition.getIsEnable()), AssessLevelWay::getIsEnable,alwCondition.getIsEnable())
		       .orderByAsc(AssessLevelWay::getOrderNum);
        return wrapper;
	}

	/**
	 * Requires a non-null achievements type, which scopes the reset step; Assert.isTrue throws
	 * IllegalArgumentException with the message otherwise.
	 */
	@Override
	public void enableById(AssessLevelWay assessLevelWay,String levelWayId) {
		//1) 绩效类型不能为空
		Assert.isTrue(StringUtils.checkValNotNull(assessLevelWay.getAchievementsType()),"绩效类型不能为空!");
		
		//2) 设置之前的所有对象为不启用
		AssessLevelWay al = new AssessLevelWay();
		// Only isEnable is set on this template, so the bulk update changes that column and leaves
		// the other fields of the matched rows as they are.
		al.setIsEnable(Constants.IS_ENABLE_N);
		MpLambdaQueryWrapper<AssessLevelWay> wrapper = new MpLambdaQueryWrapper<>();
		wrapper.eq(AssessLevelWay::getAchievementsType, assessLevelWay.getAchievementsType());
		// The reset must run before the single-row update; in the reverse order it would also
		// overwrite the way that was just saved.
		this.getBaseMapper().update(al, wrapper);
		
		//3) 当前对象设置为启用
		this.getBaseMapper().updateById(assessLevelWay, levelWayId);
	}
}
