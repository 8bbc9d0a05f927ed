/*
 * Records manual corrections to an assessment result and applies them to that result. Queries
 * filter correction records by one result id, a list of result ids or the field type, and always
 * return the oldest correction first. Adding a correction loads the result, then its plan, then
 * the level compute plan for the plan's assessment cycle and that plan's rank rules. It then
 * captures the old value in the record and changes the result. The record and the result are both
 * written inside one transaction.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelWayService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWay;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;
import com.telrifen.pd.jx.module.consumer.assessresult.dao.AssessResultModifyDao;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModify;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModifyCondition;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModifyService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AssessResultModifyServiceImpl extends BaseServiceImpl<AssessResultModifyDao, AssessResultModify> implements AssessResultModifyService {

    @Autowired
    private AssessResultService assessResultService;


    @Autowired
    private LevelComputePlanService levelComputePlanService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private AssessLevelPlanService assessLevelPlanService;
    @Autowired
    private AssessLevelWayService assessLevelWayService;

    @Autowired
    private RankRulesService rankRulesService;

    @Override
    protected Wrapper<AssessResultModify> buildListWrapper(QueryCondition condition) {
        // With no condition the base wrapper is used; otherwise the condition must be an
        // AssessResultModifyCondition, or the cast throws ClassCastException.
        if (condition == null) {
            return super.buildListWrapper(condition);
        }
        AssessResultModifyCondition c = (AssessResultModifyCondition) condition;
        MpLambdaQueryWrapper<AssessResultModify> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter applies only when its value is set, so an empty id string or an empty id
        // list adds no clause rather than matching nothing.
        wrapper
                .eq(c.getAssessResultId() != null && !"".equals(c.getAssessResultId()), AssessResultModify::getAssessResultId, c.getAssessResultId())
                .in(c.getAssessResultIds() != null && !c.getAssessResultIds().isEmpty(), AssessResultModify::getAssessResultId, c.getAssessResultIds())
                .eq(c.getModifyFieldType() != null, AssessResultModify::getModifyFieldType, c.getModifyFieldType())
                .orderByAsc(AssessResultModify::getModifyTime);
        return wrapper;
    }

    @Override
    public List<AssessResultModify> listByAssessResultId(String assessResultId) {
        // A null id returns an empty list without a query; an empty string still reaches list(),
        // where buildListWrapper adds no id filter for it.
        if (assessResultId == null) {
            return Collections.emptyList();
        }
        AssessResultModifyCondition condition = new AssessResultModifyCondition();
        condition.setAssessResultId(assessResultId);
        return list(condition);
    }

    @Override
    public List<AssessResultModify> listByAssessResultIds(List<String> assessResultIds) {
        // An empty list returns early because the IN clause is skipped for an empty list, and the
        // query would then match every correction record.
        if (assessResultIds.isEmpty()) {
            return Collections.emptyList();
        }
        AssessResultModifyCondition condition = new AssessResultModifyCondition();
        condition.setAssessResultIds(assessResultIds);
        return list(condition);
    }

    @Override
    @Transactional
    public void addAssessResultModify(AssessResultModify assessResultModify) {
        AssessResult assessResult = assessResultService.getById(assessResultModify.getAssessResultId());
        PlanModel plan = achievementsPlanService.getPlanById(assessResult.getAchievementsPlanId());
        LevelComputePlan levelComputePlan = levelComputePlanService.getByCycleTimeId(plan.getPlan().getAssessCycleTimeId());
        List<RankRules> rankRulesList = rankRulesService.listByComputePlanId(levelComputePlan.getComputePlanId());
        // The rule list is attached to the compute plan before the plan is passed to
        // calculatedRankCoefficient in the score branch.
        levelComputePlan.setRuleList(rankRulesList);
        // Type 2 replaces the level directly: the new level text must equal the name of a rank
        // rule, and that rule's achievements ratio becomes the coefficient. If no rule name
        // matches, get() throws NoSuchElementException and the transaction rolls back.
        if(assessResultModify.getModifyFieldType()==2){
            assessResultModify.setModifyBefore(assessResult.getLevel());
            RankRules rule = rankRulesList.stream().filter(item -> item.getRulesName().equals(assessResultModify.getModifyAfter())).findFirst().get();
            assessResult.setLevel(assessResultModify.getModifyAfter());
            assessResult.setCoefficient(rule.getAchievementsRatio());
        }else if(assessResultModify.getModifyFieldType()==1){
            // Type 1 replaces the total score, and the old score is kept as text in modifyBefore.
            // modifyAfter is parsed as a double, so "85.5" becomes 85.5. The level and coefficient
            // are taken from the result recomputed for that score with the level way's code.
            assessResultModify.setModifyBefore(assessResult.getTotalScore().toString());
            AssessLevelWay assessLevelWay = assessLevelWayService.getById(levelComputePlan.getLevelWayId());
            AssessResult newAssessResult = levelComputePlanService.calculatedRankCoefficient(plan, assessLevelWay.getWayCode(), Double.valueOf(assessResultModify.getModifyAfter()), levelComputePlan);
            assessResult.setTotalScore(Double.valueOf(assessResultModify.getModifyAfter()));
            assessResult.setLevel(newAssessResult.getLevel());
            assessResult.setCoefficient(newAssessResult.getCoefficient());
        }
        // Any other field type skips both branches, so the record is saved and the result is
        // written back unchanged.
        save(assessResultModify);
        assessResultService.updateById(assessResult,assessResult.getAssessResultId());
    }
}
