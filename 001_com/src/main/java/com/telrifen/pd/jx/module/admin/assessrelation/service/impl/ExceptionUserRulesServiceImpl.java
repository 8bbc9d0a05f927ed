/*
 * Queries exception user rule rows. buildListWrapper maps an ExceptionUserRulesCondition to a
 * MyBatis-Plus wrapper that filters by plan rule ID, by one user plan exception ID, or by a list
 * of them. listByUserPlanExceptionIds feeds an ID list into that condition-based listing.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assessrelation.dao.ExceptionUserRulesDao;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRules;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRulesCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRulesService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExceptionUserRulesServiceImpl extends BaseServiceImpl<ExceptionUserRulesDao, ExceptionUserRules> implements ExceptionUserRulesService {


    @Override
    protected Wrapper<ExceptionUserRules> buildListWrapper(QueryCondition condition) {
        // Only an ExceptionUserRulesCondition may be passed. Each filter is added only when its
        // value is present, and the filters that are added are combined with AND.
        ExceptionUserRulesCondition c = (ExceptionUserRulesCondition) condition;
        MpLambdaQueryWrapper<ExceptionUserRules> wrapper = new MpLambdaQueryWrapper<>();
        return wrapper.eq(StringUtils.checkValNotNull(c.getPlanRuleId()), ExceptionUserRules::getPlanRuleId, c.getPlanRuleId())
                .eq(StringUtils.checkValNotNull(c.getUserPlanExceptionId()), ExceptionUserRules::getUserPlanExceptionId, c.getUserPlanExceptionId())
                .in(c.getUserPlanExceptionIds() != null && !c.getUserPlanExceptionIds().isEmpty(), ExceptionUserRules::getUserPlanExceptionId, c.getUserPlanExceptionIds())
                ;
    }


    @Override
    public List<ExceptionUserRules> listByUserPlanExceptionIds(List<String> userPlanExceptionIds) {
        // A null or empty ID list returns an immutable empty list without querying, because an
        // empty list adds no IN filter in buildListWrapper and so would not narrow the query to
        // any IDs.
        if(userPlanExceptionIds == null || userPlanExceptionIds.isEmpty()) {
            return Collections.emptyList();
        }
        ExceptionUserRulesCondition condition = new ExceptionUserRulesCondition();
        condition.setUserPlanExceptionIds(userPlanExceptionIds);
        return  this.list(condition);

    }
}
