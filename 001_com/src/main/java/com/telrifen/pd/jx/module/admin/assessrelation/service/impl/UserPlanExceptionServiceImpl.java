/*
 * Query side for UserPlanException rows, the per-plan, per-position headers that
 * ExceptionUserServiceImpl deletes and recreates. buildListWrapper maps a
 * UserPlanExceptionCondition onto a query, and listByAssessRelationPlanIds uses it to fetch the
 * headers of several plans in one call.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assessrelation.dao.UserPlanExceptionDao;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanException;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 用户计划异常表Service实现类
 */
@Service
public class UserPlanExceptionServiceImpl extends BaseServiceImpl<UserPlanExceptionDao, UserPlanException> implements UserPlanExceptionService {

    /**
     * Adds an equality filter for the single plan id and one for the position when each is
     * non-null. It adds an IN filter when the id list is non-null and non-empty. All filters are
     * ANDed, so setting both a single id and a list returns only rows matching both.
     */
    @Override
    protected Wrapper<UserPlanException> buildListWrapper(QueryCondition condition) {
        UserPlanExceptionCondition c = (UserPlanExceptionCondition) condition;
        MpLambdaQueryWrapper<UserPlanException> wrapper = new MpLambdaQueryWrapper<>();
        wrapper
                .eq(StringUtils.checkValNotNull(c.getAssessRelationPlanId()), UserPlanException::getAssessRelationPlanId, c.getAssessRelationPlanId())
                .eq(StringUtils.checkValNotNull(c.getCurrectPosition()), UserPlanException::getCurrectPosition, c.getCurrectPosition())
                .in(c.getAssessRelationPlanIds() != null && !c.getAssessRelationPlanIds().isEmpty(), UserPlanException::getAssessRelationPlanId, c.getAssessRelationPlanIds())
        ;
        return wrapper;
    }

    @Override
    public List<UserPlanException> listByAssessRelationPlanIds(List<String> assessRelationPlanIds) {
        // The early return is needed because the IN filter is skipped for an empty list, and the
        // query would then match every row.
        if (assessRelationPlanIds.isEmpty()) {
            return Collections.emptyList();
        }
        UserPlanExceptionCondition condition = new UserPlanExceptionCondition();
        condition.setAssessRelationPlanIds(assessRelationPlanIds);
        return this.list(condition);
    }
}
