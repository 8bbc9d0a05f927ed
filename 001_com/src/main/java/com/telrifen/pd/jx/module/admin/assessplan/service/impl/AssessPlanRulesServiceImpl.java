/*
 * Builds the query filters and sort order for assessment plan rules, saves a batch of rules in one
 * transaction, and fetches the rules of several plans at once. buildListWrapper turns an
 * AssessPlanRulesCondition into filters, and listByAssessPlanIds fills only that condition's id
 * list before calling list.
 */
package com.telrifen.pd.jx.module.admin.assessplan.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assessplan.dao.AssessPlanRulesDao;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesCondition;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRulesService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AssessPlanRulesServiceImpl extends BaseServiceImpl<AssessPlanRulesDao, AssessPlanRules> implements AssessPlanRulesService {

    @Override
    protected Wrapper<AssessPlanRules> buildListWrapper(QueryCondition condition) {
        // The cast means callers must pass an AssessPlanRulesCondition, or a ClassCastException is
        // thrown.
        AssessPlanRulesCondition c = (AssessPlanRulesCondition)condition;
        MpLambdaQueryWrapper<AssessPlanRules> wrapper = new MpLambdaQueryWrapper();
        // Each filter is added only when its value is present: plan id when checkValNotNull
        // passes, state when not null, and the id list when non-empty. An empty condition
        // therefore adds no filter, only the ascending orderNum sort.
        wrapper.eq(StringUtils.checkValNotNull(c.getAssessPlanId()), AssessPlanRules::getAssessPlanId,c.getAssessPlanId())
                .eq(c.getRuleState() != null, AssessPlanRules::getRuleState,c.getRuleState())
                .in(c.getAssessPlanIds() != null && !c.getAssessPlanIds().isEmpty(),AssessPlanRules::getAssessPlanId,c.getAssessPlanIds())
                .orderByAsc(AssessPlanRules::getOrderNum);
        return wrapper;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOrUpdatePlanRules(List<AssessPlanRules> list) {
        // Rules are saved one by one, and rollbackFor covers checked exceptions too, so one
        // failing rule undoes the whole batch.
        list.forEach(assessPlanRules -> this.saveOrUpdate(assessPlanRules));
    }

    @Override
    public List<AssessPlanRules> listByAssessPlanIds(List<String> assessPlanIds) {
        // The early return is needed because an empty list would leave the IN filter off and match
        // every rule.
        if (assessPlanIds == null || assessPlanIds.isEmpty()) {
            return Collections.emptyList();
        }
        AssessPlanRulesCondition condition = new AssessPlanRulesCondition();
        condition.setAssessPlanIds(assessPlanIds);
        return this.list(condition);
    }
}
