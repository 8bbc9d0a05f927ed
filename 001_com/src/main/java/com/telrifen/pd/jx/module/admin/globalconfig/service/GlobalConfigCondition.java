/*
 * Carries the optional filters of rule code, rule name and rule value for global config queries.
 * It is a mutable bean with value equality, hashing and toString over its three fields.
 */
package com.telrifen.pd.jx.module.admin.globalconfig.service;

import com.telrifen.core.service.QueryCondition;

public class GlobalConfigCondition implements QueryCondition {

	/**
	 * All three filters start null and are set by their setters; the fields themselves do not say
	 * how a null filter is applied.
	 */
	private String ruleCode;
	private String ruleName;
	private String rulesValue;

	public String getRuleCode() {
		return this.ruleCode;
	}

	public String getRuleName() {
		return this.ruleName;
	}

	public String getRulesValue() {
		return this.rulesValue;
	}

	public void setRuleCode(String ruleCode) {
		this.ruleCode = ruleCode;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public void setRulesValue(String rulesValue) {
		this.rulesValue = rulesValue;
	}

	public boolean equals(Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof GlobalConfigCondition)) {
			return false;
		} else {
			GlobalConfigCondition other = (GlobalConfigCondition)o;
			// Asking the other object's canEqual lets a subclass refuse equality both ways, so
			// equals stays symmetric.
			if (!other.canEqual(this)) {
				return false;
			} else {
				Object this$ruleCode = this.getRuleCode();
				Object other$ruleCode = other.getRuleCode();
				if (this$ruleCode == null) {
					if (other$ruleCode != null) {
						return false;
					}
				} else if (!this$ruleCode.equals(other$ruleCode)) {
					return false;
				}

				Object this$ruleName = this.getRuleName();
				Object other$ruleName = other.getRuleName();
				if (this$ruleName == null) {
					if (other$ruleName != null) {
						return false;
					}
				} else if (!this$ruleName.equals(other$ruleName)) {
					return false;
				}

				// Leaving the labeled block means the rule values matched, both null or equal;
				// otherwise execution reaches return false.
				rulesValueEqual: {
					Object this$rulesValue = this.getRulesValue();
					Object other$rulesValue = other.getRulesValue();
					if (this$rulesValue == null) {
						if (other$rulesValue == null) {
							break rulesValueEqual;
						}
					} else if (this$rulesValue.equals(other$rulesValue)) {
						break rulesValueEqual;
					}

					return false;
				}

				return true;
			}
		}
	}

	protected boolean canEqual(Object other) {
		return other instanceof GlobalConfigCondition;
	}

	/**
	 * Hashes the three filters with multiplier 59 and 43 for null; with all filters null the value
	 * is 357642 (1*59+43=102, 102*59+43=6061, 6061*59+43=357642).
	 */
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $ruleCode = this.getRuleCode();
		int result1 = result * 59 + ($ruleCode == null ? 43 : $ruleCode.hashCode());
		Object $ruleName = this.getRuleName();
		result1 = result1 * 59 + ($ruleName == null ? 43 : $ruleName.hashCode());
		Object $rulesValue = this.getRulesValue();
		result1 = result1 * 59 + ($rulesValue == null ? 43 : $rulesValue.hashCode());
		return result1;
	}

	public String toString() {
		return "GlobalConfigCondition(ruleCode=" + this.getRuleCode() + ", ruleName=" + this.getRuleName() + ", rulesValue=" + this.getRulesValue() + ")";
	}
}
