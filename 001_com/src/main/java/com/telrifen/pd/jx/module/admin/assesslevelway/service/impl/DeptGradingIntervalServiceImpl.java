/*
 * Assigns assessment levels and coefficients from ordered score-interval rules, each stored as
 * "bound&&operator". The single-plan compute matches one total score against the rules directly,
 * while the batch compute turns the rules into RegionRank intervals, resolves each plan through
 * regionArrayCalc and persists the result through AssessResultService. In both, a plan with isVeto
 * equal to 1 skips scoring and gets the last rule.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.impl;

import com.telrifen.pd.jx.core.algorithm.bean.RegionRank;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelComputeService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;

import java.util.Comparator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeptGradingIntervalServiceImpl implements AssessLevelComputeService{
	@Autowired
	private AssessResultService assessResultService;

	@Override
	public String code() {
		return "zz_qjfj";
	}

	@Override
	public AssessResult compute(PlanModel plan, Double totalScore, LevelComputePlan levelPlan) {

		// The loop does not break, so when several rules match, the last matching one wins; with
		// no match, level and coefficient stay unset.
		AssessResult ar = new AssessResult();
		List<RankRules> rulesList = levelPlan.getRuleList();
		if (plan.getPlan().getIsVeto()!=null&&plan.getPlan().getIsVeto() == 1) {
			RankRules rules = rulesList.get(rulesList.size() - 1);
			ar.setCoefficient(rules.getAchievementsRatio());
			ar.setLevel(rules.getRulesName());
        }else {
            try {
                for (int i = 0; i < rulesList.size(); i++) {
                    RankRules rules = rulesList.get(i);
                    // A rule such as "90&&<=" reads as 90 <= score: the bound is on the left of
                    // the operator.
                    String[] compute = rules.getRankRules().split("&&");
                    if (i == 0) {
                        if (compare(Double.valueOf(compute[0].trim()), compute[1].trim(), totalScore)) {
                            ar.setLevel(rules.getRulesName());
                            ar.setCoefficient(rules.getAchievementsRatio());
                        }
                    }else {
                        // The previous rule's operator is flipped so this rule covers what it
                        // excluded. With "90&&<=" before this rule, the check is score < 90.
                        RankRules prevRules = rulesList.get(i - 1);
                        String[] prevcompute = prevRules.getRankRules().split("&&");
                        String prevOperator;
                        if (prevcompute[1].equals("<"))
                            prevOperator = "<=";
                        else
                            prevOperator = "<";
                        double prevBound = Double.valueOf(prevcompute[0].trim());
                        // The last rule has only an upper bound. With rules "90&&<=" A, "75&&<=" B
                        // and then C, a score of 80 matches B (75 <= 80 and 80 < 90), while a
                        // score of 60 matches only C (60 < 75).
                        if (i == rulesList.size()-1) {
                            if(compare(totalScore, prevOperator, prevBound)){
                                ar.setLevel(rules.getRulesName());
                                ar.setCoefficient(rules.getAchievementsRatio());
                            }
                        }else {
                            if(compare(Double.valueOf(compute[0].trim()), compute[1].trim(), totalScore)
                                    && compare(totalScore, prevOperator, prevBound)){
                                ar.setLevel(rules.getRulesName());
                                ar.setCoefficient(rules.getAchievementsRatio());
                            }
                        }
                    }

                }
            } catch (Exception e) {
                // A malformed rule string or an unknown operator lands here; the result keeps any
                // level set before the failure.
                e.printStackTrace();
            }
        }

		return ar;
	}

	@Override
	public void compute(List<PlanModel> planList, LevelComputePlan levelPlan) {

        // Sorts the caller's list in place, highest total score first.
        planList.sort(Comparator.comparing(PlanModel::getTotalScore).reversed());

        List<RankRules> rulesList = levelPlan.getRuleList();

        // The last rule is built from its predecessor, so at least two rules are needed; with only
        // one, get(i-1) is called with -1 and throws.
        RegionRank[] rrs = new RegionRank[levelPlan.getRuleList().size()];
        for(int i = 0; i < rulesList.size(); i++) {

            RankRules rules = rulesList.get(i);
            String[] compute = rules.getRankRules().split("&&");
            rrs[i] = new RegionRank();

            if(i == rulesList.size()-1) {

                RankRules prerule = rulesList.get(i-1);
                String[] precompute = prerule.getRankRules().split("&&");
                rrs[i].setCeil(Double.valueOf(precompute[0]));
                // The ceiling is inclusive unless the previous rule was "<=". For example, a
                // previous "75&&<=" gives ceiling 75, exclusive.
                rrs[i].setEqualOnCeil(!"<=".equals(precompute[1]));
            }else {
                // Non-last rules carry only a floor, inclusive when the operator is "<=".
                rrs[i].setFloor(Double.valueOf(compute[0]));
                rrs[i].setEqualOnFloor("<=".equals(compute[1]));
            }
            rrs[i].setRank(rules.getRulesName());
            rrs[i].setRatio(rules.getAchievementsRatio());

        }

        planList.forEach(plan ->{
            if (plan.getPlan().getIsVeto()!=null&&plan.getPlan().getIsVeto() == 1) {
                RankRules rules = rulesList.get(rulesList.size() - 1);
                plan.getResult().setCoefficient(rules.getAchievementsRatio());
                plan.getResult().setLevel(rules.getRulesName());
            }else {
                Double totalScore = plan.getResult().getTotalScore();
                RegionRank region = getCalculation().regionArrayCalc(rrs,totalScore);
                plan.getResult().setLevel(region.getRank());
                plan.getResult().setCoefficient(region.getRatio());
            }
            // Saves a "score&level&coefficient" text row plus the level and coefficient for the
            // plan's achievementsPlanId, one update per plan.
            String rowInfor = plan.getResult().getTotalScore()+"&"+plan.getResult().getLevel()+"&"+plan.getResult().getCoefficient();
            assessResultService.updateAssessResult(rowInfor,plan.getResult().getLevel(), plan.getResult().getCoefficient(), plan.getResult().getAchievementsPlanId());
        });
	}

	/**
	 * Accepts the listed operators only; anything else throws IllegalArgumentException, which the
	 * single-plan compute catches.
	 */
	private static boolean compare(double left, String operator, double right) {
		switch (operator) {
			case "<": return left < right;
			case "<=": return left <= right;
			case ">": return left > right;
			case ">=": return left >= right;
			case "==": case "===": return left == right;
			case "!=": case "!==": return left != right;
			default: throw new IllegalArgumentException("Unsupported comparison operator: " + operator);
		}
	}
   
}
