/*
 * Scores under code "zjjs" using only the first rule. Its computeRule picks backward or forward
 * direct calculation, and its max and min scores are passed as bounds.
 */
package com.telrifen.pd.jx.module.admin.assessway.service.impl;

import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayComputeService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DirectAssessWayComputeServiceImpl implements AssessWayComputeService {

	@Override
	public String code() {
		return "zjjs";
	}

	@Override
	public double compute(List<AssessWayRules> rulesList, Double completionValue, Double targetValue) {
		// An empty list throws IndexOutOfBoundsException; rules after the first are ignored.
		AssessWayRules rule = rulesList.get(0);

		// Only exactly "reverse" selects backward calculation. "forward", null or any other value
		// takes the forward branch.
		Double value = 0d;
		//进行直接计算前，在规则上判断是正向还是反向计算
		if (AssessWayRules.COMPUTE_RULE_REVERSE.equals(rule.getComputeRule())) {
			// A missing maxScore is passed as null, and a missing minScore as 0.
			value = getCalculation().backwardDirectCalc(completionValue, targetValue,
					rule.getMaxScore() != null ? rule.getMaxScore().doubleValue() : null,
					rule.getMinScore() != null ? rule.getMinScore().doubleValue() : 0);
		} else {
			value = getCalculation().forwardDirectCalc(completionValue, targetValue,
					rule.getMaxScore() != null ? rule.getMaxScore().doubleValue() : null,
					rule.getMinScore() != null ? rule.getMinScore().doubleValue() : 0);
		}

		return value;
	}

}
