/*
 * Manages assessment plans. It builds the list and page queries, saves a plan together with its
 * rules, and loads plans with their rules attached. It scores a completion value by handing a rule
 * list to the injected compute service whose code() matches. Saving deletes the plan's stored
 * rules and then saves the incoming ones, all in one transaction.
 */
package com.telrifen.pd.jx.module.admin.assessway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.assessway.dao.AssessWayPlanDao;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayComputeService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class AssessWayPlanServiceImpl extends BaseServiceImpl<AssessWayPlanDao, AssessWayPlan>
		implements AssessWayPlanService {

	@Autowired
	private AssessWayRulesService assessWayRulesService;

	/**
	 * Spring injects every AssessWayComputeService bean here, so a new bean with a distinct code()
	 * becomes reachable through computingAssessWay.
	 */
	@Autowired
	private List<AssessWayComputeService> computeServices;

	@Override
	protected Wrapper<AssessWayPlan> buildListWrapper(QueryCondition condition) {
		// The cast assumes an AssessWayCondition; any other QueryCondition throws
		// ClassCastException.
		AssessWayCondition awrc = (AssessWayCondition) condition;
		MpLambdaQueryWrapper<AssessWayPlan> query = new MpLambdaQueryWrapper<>();
		// Each criterion applies only when its boolean guard holds, so unset fields add no clause.
		query.eq(awrc.getWayPlanType() != null, AssessWayPlan::getWayPlanType, awrc.getWayPlanType())
				.ne(StringUtils.checkValNotNull(awrc.getNotWayPlanID()), AssessWayPlan::getWayPlanId,
						awrc.getNotWayPlanID())
				.eq(awrc.getWayPlanName() != null && !"".equals(awrc.getWayPlanName()), AssessWayPlan::getWayPlanName,
						awrc.getWayPlanName())
				.eq(awrc.getWayID() != null && !"".equals(awrc.getWayID()), AssessWayPlan::getWayId, awrc.getWayID())
				.or().eq(awrc.getCreateUser() != null && !"".equals(awrc.getCreateUser()),
						AssessWayPlan::getCreateUser, awrc.getCreateUser());
		return query;
	}

	@Override
	protected Wrapper<AssessWayPlan> buildPageWrapper(QueryCondition condition) {
		AssessWayCondition awrc = (AssessWayCondition) condition;
		MpLambdaQueryWrapper<AssessWayPlan> query = new MpLambdaQueryWrapper<>();
		// Paging always restricts results to enabled plans and returns the newest first.
		query.eq(AssessWayPlan::getIsEnable, Constants.IS_ENABLE_Y)
				.eq(awrc.getWayID() != null && !"".equals(awrc.getWayID()), AssessWayPlan::getWayId, awrc.getWayID())
				.eq(StringUtils.checkValNotNull(awrc.getWayPlanName()), AssessWayPlan::getWayPlanName,
						awrc.getWayPlanName())
				.ne(StringUtils.checkValNotNull(awrc.getNotWayPlanID()), AssessWayPlan::getWayPlanId,
						awrc.getNotWayPlanID())
				.orderByDesc(AssessWayPlan::getCreateDate);
		return query;
	}

	/**
	 * 新增或更新计划
	 *
	 * @param bean
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void addOrUpdatePlan(AssessWayPlan bean) {
		// A non-empty id means the plan is updated; otherwise it is inserted.
		if (bean.getWayPlanId() != null && !"".equals(bean.getWayPlanId())) {
			this.getBaseMapper().updateById(bean, bean.getWayPlanId());
		} else {
			this.getBaseMapper().insert(bean);
		}
		//删除关联的规则
		assessWayRulesService.deleteByPlanId(bean.getWayPlanId());
		//添加计划关联规则
		bean.getRulesList().stream().forEach(item -> {
			// Each rule is re-pointed at this plan before saving, so rules arriving with another
			// plan id end up under this one.
			item.setWayPlanId(bean.getWayPlanId());
			assessWayRulesService.save(item);
		});
	}

	/**
	 * 根据方案id,规则列表，进度，目标值计算分数
	 *
	 * @param code            计算服务参数
	 * @param rulesList       规则列表
	 * @param completionValue 完成值
	 * @param targetValue     目标值
	 * @return
	 */
	@Override
	public Double computingAssessWay(String code, List<AssessWayRules> rulesList, double completionValue,
	                                 double targetValue) {

		// A null or empty code fails with IllegalArgumentException instead of scoring.
		Assert.isTrue(StringUtils.isNotEmpty(code), "code can not by null!");

		// Matching is by exact code(), e.g. "cejs" selects the difference service and "zjjs" the
		// direct one. If two beans share a code, the first in the list wins.
		Optional<AssessWayComputeService> optional = computeServices.stream()
				.filter(service -> code.equals(service.code())).findFirst();

		// An unknown code returns 0 without an error.
		return optional.isPresent() ? optional.get().compute(rulesList, completionValue, targetValue) : 0d;
	}

	/**
	 * 根据方案计划id获取完整地评分方案
	 *
	 * @param wayPlanId
	 * @return
	 */
	@Override
	public AssessWayPlan getAssessWayPlan(String wayPlanId) {
		// Returns null when no plan has this id; rules are loaded only for a found plan.
		AssessWayPlan assessWayPlan = this.getById(wayPlanId);

		if (assessWayPlan != null) {
			AssessWayCondition condition = new AssessWayCondition();
			condition.setWayPlanID(wayPlanId);
			assessWayPlan.setRulesList(assessWayRulesService.list(condition));
		}

		return assessWayPlan;
	}

	/**
	 * 根据方案计划id获取完整地评分方案
	 *
	 * @param wayPlanIds
	 * @return
	 */
	@Override
	public List<AssessWayPlan> getAssessWayPlans(List<String> wayPlanIds) {
		List<AssessWayPlan> list = new ArrayList<>();
		// Duplicate ids are loaded once, and ids with no plan are skipped. The result follows
		// HashSet order, not input order. A null list throws NullPointerException.
		Set<String> wayPlanIdSet = new HashSet<>(wayPlanIds);
		for (String wayPlanId : wayPlanIdSet) {
			AssessWayPlan assessWayPlan = this.getById(wayPlanId);
			if (assessWayPlan != null) {
				AssessWayCondition condition = new AssessWayCondition();
				condition.setWayPlanID(wayPlanId);
				assessWayPlan.setRulesList(assessWayRulesService.list(condition));
				list.add(assessWayPlan);
			}
		}

		return list;

	}

}
