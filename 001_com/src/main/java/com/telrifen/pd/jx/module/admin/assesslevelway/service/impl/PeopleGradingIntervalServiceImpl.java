/*
 * Grades performance scores into levels by score interval. Both compute methods turn the compute
 * plan's ordered rank rules into an array of RegionRank bands. Each plan then gets the last rule's
 * level and coefficient when it is vetoed, or otherwise those of the band that
 * getCalculation().regionArrayCalc picks for its total score. The single-plan method returns a new
 * AssessResult. The list method sorts the plans, writes level and coefficient into each plan's own
 * result and persists each one through AssessResultService as it goes.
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
public class PeopleGradingIntervalServiceImpl implements AssessLevelComputeService {

    @Autowired
    private AssessResultService assessResultService;
    @Override
    public String code() {
        return "gr_qjfj";
    }

    @Override
    public AssessResult compute(PlanModel plan, Double totalScore, LevelComputePlan levelWay) {
        AssessResult result = new AssessResult();

        // There is one band per rule, in rule order, and every rule except the last is read as
        // "bound&&operator", e.g. "80&&<=" splits into ["80", "<="]. At least two rules are
        // needed, because the last band reads the rule before it at index i - 1.
        RegionRank[] rrs = new RegionRank[levelWay.getRuleList().size()];
        List<RankRules> rulesList = levelWay.getRuleList();
        for (int i = 0; i < rulesList.size(); i++) {
            RankRules rules = rulesList.get(i);
            String[] compute = rules.getRankRules().split( "&&");
            rrs[i] = new RegionRank();
            // The last rule gets no floor of its own; its ceiling is the previous rule's bound.
            // Example: rules "90&&<=", "80&&<=" and a last rule give floors 90 and 80, both with
            // equalOnFloor true since the operator is "<=". The last band gets ceiling 80 with
            // equalOnCeil false, the negation of the previous rule's "<=" test.
            if(i == rulesList.size() -1 ) {
                RankRules prerule = rulesList.get(i -1);
                String[] precompute = prerule.getRankRules().split( "&&");
                rrs[i].setCeil(Double.valueOf(precompute[0]));
                rrs[i].setEqualOnCeil(!"<=".equals(precompute[1]));
            }else{
                rrs[i].setFloor(Double.valueOf(compute[0]));
                rrs[i].setEqualOnFloor("<=".equals(compute[1]) ? true : false);
            }
            // Rule name and achievements ratio are stored on the band, so whichever band is chosen
            // directly yields the level and the coefficient.
            rrs[i].setRank(rules.getRulesName());
            rrs[i].setRatio(rules.getAchievementsRatio());
        }
        //是否否决
        if(plan.getPlan().getIsVeto() != null && plan.getPlan().getIsVeto() == 1 ){
            // A vetoed plan skips the bands and takes the last rule's name and ratio whatever its
            // score. The null check comes first because comparing a null isVeto with 1 would unbox
            // it and throw.
            RankRules rules =  rulesList.get(rulesList.size() -1);
            result.setCoefficient(rules.getAchievementsRatio());
            result.setLevel(rules.getRulesName());
        } else{
            RegionRank region = getCalculation().regionArrayCalc(rrs,totalScore);
            result.setLevel(region.getRank());
            result.setCoefficient(region.getRatio());
        }

        return result;
    }

    /**
     * Uses the same band building and veto rule as the single-plan method, applied to a whole
     * list. The sort reorders the caller's list in place by PlanModel's total score, highest
     * first, so results are saved in that order. A null total score there makes the comparator
     * throw. The grading itself reads the score from each plan's result, not from PlanModel.
     */
    @Override
    public void compute(List<PlanModel> planList, LevelComputePlan levelWay) {

        //按总分降序排序
        planList.sort(Comparator.comparing(PlanModel::getTotalScore).reversed());
        //获取等级规则
        List<RankRules> rulesList = levelWay.getRuleList();
        RegionRank[] rrs = new RegionRank[levelWay.getRuleList().size()];
        for (int i = 0; i < rulesList.size(); i++) {
            RankRules rules = rulesList.get(i);
            String[] compute = rules.getRankRules().split( "&&");
            rrs[i] = new RegionRank();
            if(i == rulesList.size() -1 ) {
                RankRules prerule = rulesList.get(i -1);
                String[] precompute = prerule.getRankRules().split( "&&");
                rrs[i].setCeil(Double.valueOf(precompute[0]));
                rrs[i].setEqualOnCeil(!"<=".equals(precompute[1]));
            }else{
                rrs[i].setFloor(Double.valueOf(compute[0]));
                rrs[i].setEqualOnFloor("<=".equals(compute[1]) ? true : false);
            }
            rrs[i].setRank(rules.getRulesName());
            rrs[i].setRatio(rules.getAchievementsRatio());
        }


        // Each plan's result object is changed in place and saved before the next plan is handled.
        planList.forEach(plan -> {
            //判断是否否决
            if(plan.getPlan().getIsVeto() != null && plan.getPlan().getIsVeto() == 1 ){
                RankRules rules =  rulesList.get(rulesList.size() -1);
                plan.getResult().setCoefficient(rules.getAchievementsRatio());
                plan.getResult().setLevel(rules.getRulesName());
            } else{
                Double totalScore = plan.getResult().getTotalScore();
                RegionRank region = getCalculation().regionArrayCalc(rrs,totalScore);
                plan.getResult().setLevel(region.getRank());
                plan.getResult().setCoefficient(region.getRatio());
            }
            //更新构建排名结果
            String rowInfor = plan.getResult().getTotalScore() + "&" + plan.getResult().getLevel() + "&" + plan.getResult().getCoefficient();
            // Saves a summary string of total score, level and coefficient joined by "&", e.g. a
            // score of 85.5 at level B gives "85.5&B&" followed by the coefficient. Level,
            // coefficient and the result's achievements plan id are passed alongside it.
            assessResultService.updateAssessResult(rowInfor,plan.getResult().getLevel(),plan.getResult().getCoefficient(),plan.getResult().getAchievementsPlanId());
        });
    }
}
