/*
 * Implements the plan lookups by filling an AddSubtractScoreCondition and passing it to the
 * inherited list method. It also supplies buildListWrapper, which turns such a condition into a
 * query filter sorted by change type.
 */
package com.telrifen.pd.jx.module.consumer.addsubtractscore.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.dao.AddSubtractScoreDao;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreCondition;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * AddSubtractScore 逻辑实现类
 *
 * @Table jx_add_subtract_score
 */
@Service
public class AddSubtractScoreServiceImpl extends BaseServiceImpl<AddSubtractScoreDao, AddSubtractScore> implements AddSubtractScoreService {

    @Override
    protected Wrapper<AddSubtractScore> buildListWrapper(QueryCondition condition) {
        // The cast assumes the caller passed an AddSubtractScoreCondition; any other
        // QueryCondition type throws ClassCastException.
        AddSubtractScoreCondition addSubtractScoreCondition = (AddSubtractScoreCondition)condition;
        MpLambdaQueryWrapper<AddSubtractScore> queryWrapper = new MpLambdaQueryWrapper<>();
        // checkValNotNull tests only for null, so an empty string still adds an equality clause.
        // The IN clause is added only for a non-empty list, and when both are set they combine
        // with AND.
        queryWrapper.eq(StringUtils.checkValNotNull(addSubtractScoreCondition.getAchievementsPlanId()), AddSubtractScore::getAchievementsPlanId, addSubtractScoreCondition.getAchievementsPlanId())
                    .in(addSubtractScoreCondition.getAchievementsPlanIds() != null && !addSubtractScoreCondition.getAchievementsPlanIds().isEmpty(), AddSubtractScore::getAchievementsPlanId, addSubtractScoreCondition.getAchievementsPlanIds())
            ;
        // Rows come back ascending by changeScoreType, for example types 1, 1, 2, 3.
        queryWrapper.orderByAsc(AddSubtractScore::getChangeScoreType);
        return queryWrapper;
    }

    @Override
    public List<AddSubtractScore> getByPlanId(String planId) {
        AddSubtractScoreCondition condition = new AddSubtractScoreCondition();
        condition.setAchievementsPlanId(planId);
        return this.list(condition);
    }

    @Override
    public List<AddSubtractScore> listByPlanIds(List<String> planIds) {
        // The early return matters: an empty list passed on would make buildListWrapper drop the
        // IN clause instead of matching nothing. A null list throws NullPointerException here.
        if (planIds.isEmpty()){
            return Collections.emptyList();
        }
        AddSubtractScoreCondition condition = new AddSubtractScoreCondition();
        condition.setAchievementsPlanIds(planIds);
        return this.list(condition);
    }
}
