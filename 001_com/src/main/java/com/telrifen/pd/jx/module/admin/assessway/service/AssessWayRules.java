/*
 * Holds one scoring rule of an assessment plan as a MyBatis-Plus entity, with fluent setters that
 * return the same instance so a rule can be built in one chained expression. Plan services link
 * each rule to its plan through wayPlanId and pass lists of rules to the compute services. Those
 * services read computeRule, which is either the forward/reverse flag for direct scoring or an
 * &-separated band spec for difference scoring, together with maxScore and minScore. Equality and
 * hashing cover all nine fields, so two rule objects with the same data compare equal whatever
 * their identity.
 */
package com.telrifen.pd.jx.module.admin.assessway.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Each field below names its column explicitly, so renaming a Java field leaves its column binding
 * unchanged.
 */
@TableName("jx_assess_way_rules")
public class AssessWayRules implements Serializable {

	/**
	 * 正向计算
	 */
	public static final String COMPUTE_RULE_FORWARD = "forward";

	/**
	 * 反向计算
	 */
	public static final String COMPUTE_RULE_REVERSE = "reverse";

	/**
	 * An explicit id means the serialized form does not depend on an id computed from the class
	 * shape.
	 */
	private static final long serialVersionUID = 1L;

	@TableId(value = "RULE_ID")
	private String ruleId;

	@TableField(value = "RULE_GROUP")
	private String ruleGroup;

	@TableField(value = "RULE_NAME")
	private String ruleName;

	/**
	 * 计算规则
	 */
	@TableField(value = "COMPUTE_RULE")
	private String computeRule;

	/**
	 * BigDecimal keeps the stored decimal exactly, but its equals includes scale, so 5.0 and 5.00
	 * make two rules unequal in equals below.
	 */
	@TableField(value = "RULE_SCORE")
	private BigDecimal ruleScore;

	/**
	 * 最高分
	 */
	@TableField(value = "MAX_SCORE")
	private BigDecimal maxScore;

	/**
	 * 最低分
	 */
	@TableField(value = "MIN_SCORE")
	private BigDecimal minScore;

	/**
	 * This is the owning plan's id. addOrUpdatePlan overwrites it before saving, and both
	 * deleteByPlanId and the rules page query filter on it.
	 */
	@TableField(value = "WAY_PLAN_ID")
	private String wayPlanId;

	/**
	 * The rules page query sorts ascending by this, and the difference compute service builds its
	 * band array in list order.
	 */
	@TableField(value = "ORDER_NUM")
	private Integer orderNum;

	public String getRuleId() {
		return ruleId;
	}

	public String getRuleGroup() {
		return ruleGroup;
	}

	public String getRuleName() {
		return ruleName;
	}

	public String getComputeRule() {
		return computeRule;
	}

	public BigDecimal getRuleScore() {
		return ruleScore;
	}

	public BigDecimal getMaxScore() {
		return maxScore;
	}

	public BigDecimal getMinScore() {
		return minScore;
	}

	public String getWayPlanId() {
		return wayPlanId;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	/**
	 * Setters return this instead of void so calls chain, e.g. new
	 * AssessWayRules().setRuleId(id).setOrderNum(1).
	 */
	public AssessWayRules setRuleId(String ruleId) {
		this.ruleId = ruleId;
		return this;
	}

	public AssessWayRules setRuleGroup(String ruleGroup) {
		this.ruleGroup = ruleGroup;
		return this;
	}

	public AssessWayRules setRuleName(String ruleName) {
		this.ruleName = ruleName;
		return this;
	}

	public AssessWayRules setComputeRule(String computeRule) {
		this.computeRule = computeRule;
		return this;
	}

	public AssessWayRules setRuleScore(BigDecimal ruleScore) {
		this.ruleScore = ruleScore;
		return this;
	}

	public AssessWayRules setMaxScore(BigDecimal maxScore) {
		this.maxScore = maxScore;
		return this;
	}

	public AssessWayRules setMinScore(BigDecimal minScore) {
		this.minScore = minScore;
		return this;
	}

	public AssessWayRules setWayPlanId(String wayPlanId) {
		this.wayPlanId = wayPlanId;
		return this;
	}

	public AssessWayRules setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
		return this;
	}

	@Override
	public String toString() {
		return "AssessWayRules(ruleId=" + this.getRuleId() + ", ruleGroup=" + this.getRuleGroup() + ", ruleName="
				+ this.getRuleName() + ", computeRule=" + this.getComputeRule() + ", ruleScore=" + this.getRuleScore()
				+ ", maxScore=" + this.getMaxScore() + ", minScore=" + this.getMinScore() + ", wayPlanId="
				+ this.getWayPlanId() + ", orderNum=" + this.getOrderNum() + ")";
	}

	public AssessWayRules() {
	}

	/**
	 * Arguments follow field declaration order. Swapping two String or BigDecimal arguments still
	 * compiles but stores the values in the wrong columns.
	 */
	public AssessWayRules(String ruleId, String ruleGroup, String ruleName, String computeRule, BigDecimal ruleScore,
			BigDecimal maxScore, BigDecimal minScore, String wayPlanId, Integer orderNum) {
		this.ruleId = ruleId;
		this.ruleGroup = ruleGroup;
		this.ruleName = ruleName;
		this.computeRule = computeRule;
		this.ruleScore = ruleScore;
		this.maxScore = maxScore;
		this.minScore = minScore;
		this.wayPlanId = wayPlanId;
		this.orderNum = orderNum;
	}

	/**
	 * Compares fields in declaration order and returns false at the first difference. Two nulls
	 * count as equal; a null against a value does not.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof AssessWayRules))
			return false;
		final AssessWayRules other = (AssessWayRules) o;
		// canEqual is asked of the other object, so a subclass that overrides it can refuse
		// equality with a plain rule and keep equals symmetric.
		if (!other.canEqual((Object) this))
			return false;
		final Object this$ruleId = this.getRuleId();
		final Object other$ruleId = other.getRuleId();
		if (this$ruleId == null ? other$ruleId != null : !this$ruleId.equals(other$ruleId))
			return false;
		final Object this$ruleGroup = this.getRuleGroup();
		final Object other$ruleGroup = other.getRuleGroup();
		if (this$ruleGroup == null ? other$ruleGroup != null : !this$ruleGroup.equals(other$ruleGroup))
			return false;
		final Object this$ruleName = this.getRuleName();
		final Object other$ruleName = other.getRuleName();
		if (this$ruleName == null ? other$ruleName != null : !this$ruleName.equals(other$ruleName))
			return false;
		final Object this$computeRule = this.getComputeRule();
		final Object other$computeRule = other.getComputeRule();
		if (this$computeRule == null ? other$computeRule != null : !this$computeRule.equals(other$computeRule))
			return false;
		final Object this$ruleScore = this.getRuleScore();
		final Object other$ruleScore = other.getRuleScore();
		if (this$ruleScore == null ? other$ruleScore != null : !this$ruleScore.equals(other$ruleScore))
			return false;
		final Object this$maxScore = this.getMaxScore();
		final Object other$maxScore = other.getMaxScore();
		if (this$maxScore == null ? other$maxScore != null : !this$maxScore.equals(other$maxScore))
			return false;
		final Object this$minScore = this.getMinScore();
		final Object other$minScore = other.getMinScore();
		if (this$minScore == null ? other$minScore != null : !this$minScore.equals(other$minScore))
			return false;
		final Object this$wayPlanId = this.getWayPlanId();
		final Object other$wayPlanId = other.getWayPlanId();
		if (this$wayPlanId == null ? other$wayPlanId != null : !this$wayPlanId.equals(other$wayPlanId))
			return false;
		final Object this$orderNum = this.getOrderNum();
		final Object other$orderNum = other.getOrderNum();
		if (this$orderNum == null ? other$orderNum != null : !this$orderNum.equals(other$orderNum))
			return false;
		return true;
	}

	protected boolean canEqual(Object other) {
		return other instanceof AssessWayRules;
	}

	@Override
	public int hashCode() {
		// Each field is folded in as result*59 plus its hash, with 43 for null, and overflow
		// simply wraps. With all fields null this gives 1*59+43=102 after ruleId, then
		// 102*59+43=6061 after ruleGroup.
		final int PRIME = 59;
		int result = 1;
		final Object $ruleId = this.getRuleId();
		result = result * PRIME + ($ruleId == null ? 43 : $ruleId.hashCode());
		final Object $ruleGroup = this.getRuleGroup();
		result = result * PRIME + ($ruleGroup == null ? 43 : $ruleGroup.hashCode());
		final Object $ruleName = this.getRuleName();
		result = result * PRIME + ($ruleName == null ? 43 : $ruleName.hashCode());
		final Object $computeRule = this.getComputeRule();
		result = result * PRIME + ($computeRule == null ? 43 : $computeRule.hashCode());
		final Object $ruleScore = this.getRuleScore();
		result = result * PRIME + ($ruleScore == null ? 43 : $ruleScore.hashCode());
		final Object $maxScore = this.getMaxScore();
		result = result * PRIME + ($maxScore == null ? 43 : $maxScore.hashCode());
		final Object $minScore = this.getMinScore();
		result = result * PRIME + ($minScore == null ? 43 : $minScore.hashCode());
		final Object $wayPlanId = this.getWayPlanId();
		result = result * PRIME + ($wayPlanId == null ? 43 : $wayPlanId.hashCode());
		final Object $orderNum = this.getOrderNum();
		result = result * PRIME + ($orderNum == null ? 43 : $orderNum.hashCode());
		return result;
	}
}
