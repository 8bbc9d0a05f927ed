/*
 * Manages assessment plans together with their rule lists. Saving writes the plan first, copies
 * its id onto each rule and hands the rules to the rules service. Deleting refuses a plan that any
 * assessment relation still refers to, then removes the plan's rules before the plan itself.
 * Listing matches the exact plan name and sorts newest first, while the page wrapper ignores the
 * condition and sorts oldest first.
 */
package com.telrifen.pd.jx.module.admin.assessplan.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assessplan.dao.AssessPlanDao;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlan;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanCondition;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesService;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

@Service
public class AssessPlanServiceImpl extends BaseServiceImpl<AssessPlanDao, AssessPlan> implements AssessPlanService {

    @Autowired
    private AssessPlanRulesService assessPlanRulesService;

    @Autowired
    private AssessRelationPlanService assessRelationPlanService;

    @Override
    protected Wrapper<AssessPlan> buildListWrapper(QueryCondition condition) {
        AssessPlanCondition c = (AssessPlanCondition)condition;
        MpLambdaQueryWrapper<AssessPlan> wrapper = new MpLambdaQueryWrapper();
        // The name filter is an exact match, which the controller relies on for its duplicate-name
        // check.
        wrapper.eq(c.getAssessPlanName() != null, AssessPlan::getAssessPlanName,c.getAssessPlanName())
                .orderByDesc(AssessPlan::getCreateDate);
        return wrapper;
    }

    @Override
    protected Wrapper<AssessPlan> buildPageWrapper(QueryCondition condition) {
        // No filter from the condition is applied here, only creation date ascending.
        MpLambdaQueryWrapper<AssessPlan> wrapper = new MpLambdaQueryWrapper();
        wrapper.orderByAsc(AssessPlan::getCreateDate);
        return wrapper;
    }

    @Override
    @Transactional
    public void addOrupdateAssessPlan(AssessPlan assessPlan) {
        // The plan is saved before its rules so that the id read below is the saved plan's.
        this.saveOrUpdate(assessPlan);
        // A null list makes forEach throw, which rolls back the plan save as well. Rules missing
        // from the list are not deleted, because rules are only saved or updated.
        List<AssessPlanRules> list = assessPlan.getList();
        list.forEach(assessPlanRules -> assessPlanRules.setAssessPlanId(assessPlan.getAssessPlanId()));
        assessPlanRulesService.addOrUpdatePlanRules(list);
    }

    @Override
    @Transactional
    public void deleteAssessPlan(String id) {
        AssessRelationPlanCondition relationPlanCondition = new AssessRelationPlanCondition();
        relationPlanCondition.setAssessPlanId(id);
        // One or more relations using the plan make Assert throw an IllegalArgumentException, so
        // nothing is deleted.
        List<AssessRelationPlan> assessRelationPlans = assessRelationPlanService.list(relationPlanCondition);
        // 判断方案是否被评估关系使用
        Assert.isTrue(assessRelationPlans.isEmpty(),"已被使用的方案不能删除");
        // Rules are removed before the plan within the same transaction, so a failure leaves both
        // in place.
        MpLambdaQueryWrapper<AssessPlanRules> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(AssessPlanRules::getAssessPlanId,id);
        assessPlanRulesService.remove(wrapper);
        this.removeById(id);
    }
}
