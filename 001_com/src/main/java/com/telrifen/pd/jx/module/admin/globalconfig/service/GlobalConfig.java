/*
 * Maps one row of the jx_global_config table, holding a rule's name, value, code and order number
 * under a string id. Setters return this so calls can be chained. equals, hashCode and toString
 * all cover all five fields, including the id.
 */
package com.telrifen.pd.jx.module.admin.globalconfig.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

@TableName("jx_global_config")

public class GlobalConfig implements Serializable {
	/**
	 * Fixes the serial form version so stored or sent instances stay readable while fields are
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	@TableId("GLOBAL_CONFIG_ID")
	private String globalConfigId;
	@TableField("RULE_NAME")
	private String ruleName;
	@TableField("RULES_VALUE")
	private String rulesValue;
	@TableField("RULE_CODE")
	private String ruleCode;
	@TableField("ORDER_NUM")
	private Integer orderNum;


	public String getGlobalConfigId() {
		return this.globalConfigId;
	}

	public String getRuleName() {
		return this.ruleName;
	}

	public String getRulesValue() {
		return this.rulesValue;
	}

	public String getRuleCode() {
		return this.ruleCode;
	}

	public Integer getOrderNum() {
		return this.orderNum;
	}

	/**
	 * Setters return the same instance, so new GlobalConfig().setRuleCode(c).setRulesValue(v)
	 * builds an object in one expression.
	 */
	public GlobalConfig setGlobalConfigId(String globalConfigId) {
		this.globalConfigId = globalConfigId;
		return this;
	}

	public GlobalConfig setRuleName(String ruleName) {
		this.ruleName = ruleName;
		return this;
	}

	public GlobalConfig setRulesValue(String rulesValue) {
		this.rulesValue = rulesValue;
		return this;
	}

	public GlobalConfig setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
		return this;
	}

	public GlobalConfig setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
		return this;
	}

	public String toString() {
		return "GlobalConfig(globalConfigId=" + this.getGlobalConfigId() + ", ruleName=" + this.getRuleName() + ", rulesValue=" + this.getRulesValue() + ", ruleCode=" + this.getRuleCode() + ", orderNum=" + this.getOrderNum() + ")";
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof GlobalConfig)) {
			return false;
		} else {
			GlobalConfig other = (GlobalConfig)o;
			// canEqual is asked of the other object so that a subclass that overrides it can
			// refuse equality in both directions, keeping equals symmetric.
			if (!other.canEqual(this)) {
				return false;
			} else {
				// Breaking out of the labeled block means the ids matched, both null or both
				// equal; falling through reaches return false.
				globalConfigIdEqual: {
					Object this$globalConfigId = this.getGlobalConfigId();
					Object other$globalConfigId = other.getGlobalConfigId();
					if (this$globalConfigId == null) {
						if (other$globalConfigId == null) {
							break globalConfigIdEqual;
						}
					} else if (this$globalConfigId.equals(other$globalConfigId)) {
						break globalConfigIdEqual;
					}

					return false;
				}

				// The same null-safe comparison without a label: two nulls count as equal, a null
				// against a value returns false.
				Object this$ruleName = this.getRuleName();
				Object other$ruleName = other.getRuleName();
				if (this$ruleName == null) {
					if (other$ruleName != null) {
						return false;
					}
				} else if (!this$ruleName.equals(other$ruleName)) {
					return false;
				}

				Object this$rulesValue = this.getRulesValue();
				Object other$rulesValue = other.getRulesValue();
				if (this$rulesValue == null) {
					if (other$rulesValue != null) {
						return false;
					}
				} else if (!this$rulesValue.equals(other$rulesValue)) {
					return false;
				}

				ruleCodeEqual: {
					Object this$ruleCode = this.getRuleCode();
					Object other$ruleCode = other.getRuleCode();
					if (this$ruleCode == null) {
						if (other$ruleCode == null) {
							break ruleCodeEqual;
						}
					} else if (this$ruleCode.equals(other$ruleCode)) {
						break ruleCodeEqual;
					}

					return false;
				}

				Object this$orderNum = this.getOrderNum();
				Object other$orderNum = other.getOrderNum();
				if (this$orderNum == null) {
					if (other$orderNum != null) {
						return false;
					}
				} else if (!this$orderNum.equals(other$orderNum)) {
					return false;
				}

				return true;
			}
		}
	}

	protected boolean canEqual(Object other) {
		return other instanceof GlobalConfig;
	}

	/**
	 * Mixes the five fields with multiplier 59 and uses 43 for a null field; with every field null
	 * the result is 1244954382 (1*59+43=102, then 6061, 357642, 21100921, 1244954382). Equal
	 * objects always hash equally because the same fields feed both methods.
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $globalConfigId = this.getGlobalConfigId();
		int result1 = result * 59 + ($globalConfigId == null ? 43 : $globalConfigId.hashCode());
		Object $ruleName = this.getRuleName();
		result1 = result1 * 59 + ($ruleName == null ? 43 : $ruleName.hashCode());
		Object $rulesValue = this.getRulesValue();
		result1 = result1 * 59 + ($rulesValue == null ? 43 : $rulesValue.hashCode());
		Object $ruleCode = this.getRuleCode();
		result1 = result1 * 59 + ($ruleCode == null ? 43 : $ruleCode.hashCode());
		Object $orderNum = this.getOrderNum();
		result1 = result1 * 59 + ($orderNum == null ? 43 : $orderNum.hashCode());
		return result1;
	}
}
