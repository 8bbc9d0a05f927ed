/*
 * Scores a completion rate against banded rules under code "cejs". Each rule's computeRule string
 * is parsed into one DiffRegionAssess band, and diffArrayCalc evaluates the whole array.
 */
package com.telrifen.pd.jx.module.admin.assessway.service.impl;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.pd.jx.core.algorithm.bean.DiffRegionAssess;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayComputeService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DifferenceAssessWayComputeServiceImpl implements AssessWayComputeService {

	@Override
	public String code() {
		return "cejs";
	}

	@Override
	public double compute(List<AssessWayRules> rulesList, Double completionValue, Double targetValue) {
		//计算达成率，
		Double value = BigDecimal.valueOf(completionValue / targetValue * 100).setScale(2, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		//适配计算服务所需要的类型
		DiffRegionAssess[] das = new DiffRegionAssess[rulesList.size()];
		// Rate example: completion 85 against target 100 gives 85.00 after rounding, and 0.85
		// reaches diffArrayCalc. Band bounds are likewise divided by 100, so "80" becomes 0.8.
		for (int i = 0; i < rulesList.size(); i++) {
			AssessWayRules rules = rulesList.get(i);

			String compute = rules.getComputeRule();
			// Expects eight &-separated fields: floor, floor operator, ceil operator, ceil, two
			// step-percent parts and two step-score parts. split drops trailing empty fields, so a
			// rule ending in empty fields throws ArrayIndexOutOfBoundsException.
			String[] compute_array = compute.split("&");

			das[i] = new DiffRegionAssess();
			das[i].setFloor(StringUtils.checkValNotNull(compute_array[0]) ? Double.valueOf(compute_array[0]) / 100
					: 0d); //划分区间下值,没有取0
			// Only the exact text "<=" makes a bound inclusive; any other operator leaves it
			// exclusive.
			das[i].setEqualOnFloor("<=".equals(compute_array[1])); //区间下取等
			das[i].setEqualOnCeil("<=".equals(compute_array[2])); //区间上取等
			das[i].setCeil(StringUtils.checkValNotNull(compute_array[3]) ? Double.valueOf(compute_array[3]) / 100
					: Double.POSITIVE_INFINITY); //划分区间上值，没有取正无穷
			// The two parts are joined before parsing, e.g. "-" and "5" give -5 and a step of
			// -0.05. The step score is joined the same way but not divided by 100.
			das[i].setStepPercent(Double.valueOf(compute_array[4] + compute_array[5]) / 100); //上升阶梯百分比
			das[i].setStepScore(Double.valueOf(compute_array[6] + compute_array[7])); //上升阶梯得分
			// Every rule needs maxScore and minScore set, because doubleValue() is called on them
			// directly.
			das[i].setMaxAbsScore(rules.getMaxScore().doubleValue()); //得分绝对上限
			das[i].setMinAbsScore(rules.getMinScore().doubleValue()); //得分绝对下限
		}

		Double score = getCalculation().diffArrayCalc(das, value / 100);

		return score != null ? score : 0;
	}

}
