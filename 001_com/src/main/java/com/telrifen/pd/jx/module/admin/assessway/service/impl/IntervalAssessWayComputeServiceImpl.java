/*
 * Scores a completion value against an ordered list of interval rules, as a Spring service. The
 * completion rate in percent is matched against regions built from each rule's "bound&operator"
 * text, and the matched region's score is returned, or 0.0 when no region matches.
 */
package com.telrifen.pd.jx.module.admin.assessway.service.impl;

import com.telrifen.pd.jx.core.algorithm.bean.RegionAssess;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayComputeService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;

import java.math.BigDecimal;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 评估方法-区间计算得分
 **/
@Service
public class IntervalAssessWayComputeServiceImpl  implements AssessWayComputeService {
    @Override
    public String code() {
        return "qjjs";
    }

    @Override
    public double compute(List<AssessWayRules> rulesList, Double completionValue, Double targetValue) {
        // A lone rule is also the last rule: with no earlier bound to stop at, it covers every value.
        if (rulesList.size() == 1) {
            return rulesList.get(0).getRuleScore().doubleValue();
        }
        // Completion rate in percent, rounded half-up to two places: 45 of 50 gives 90.00. A zero
        // targetValue gives an infinite or NaN quotient, which BigDecimal.valueOf rejects with
        // NumberFormatException.
        Double value = BigDecimal.valueOf((completionValue.doubleValue() / targetValue.doubleValue()) * 100. ).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

        //获取规则区间
        RegionAssess[] ras = new RegionAssess[rulesList.size()];
        for (int i = 0; i < rulesList.size(); i++) {
            AssessWayRules rule = rulesList.get(i);
            String computeRule = rule.getComputeRule();
            String[] compute = computeRule.split("&");
            ras[i] = new RegionAssess();
            if(i == rulesList.size() - 1){
                // 最后一个区间以前一条规则的边界为上限
                AssessWayRules prerule = rulesList.get(i-1);
                String preComputeRule = prerule.getComputeRule();
                String[] precompute = preComputeRule.split("&");
                ras[i].setCeil(Double.valueOf(precompute[0]));
                // The last region's ceiling is inclusive exactly when the previous floor was
                // exclusive, so the shared bound falls into one region only.
                ras[i].setEqualOnCeil(!"<=".equals(precompute[1]));
            }else{
                // Every rule but the last is open upward from its own bound, and the bound is
                // included only when the operator text is exactly "<=": "80&<=" gives an inclusive
                // floor of 80.
                ras[i].setFloor(Double.valueOf(compute[0]));
                ras[i].setEqualOnFloor("<=".equals(compute[1]));
            }
            ras[i].setRank(rule.getRuleName());
            ras[i].setScore(rule.getRuleScore().doubleValue());
        }
        RegionAssess region = this.getCalculation().regionArrayCalc(ras, value);

        // With no matching region the score is 0.0 rather than an error.
        return region != null ? region.getScore().doubleValue() : 0.0;
    }
}
