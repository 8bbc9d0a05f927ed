/*
 * Service contract for score adjustments, adding plan-based lookups to BaseService.
 */
package com.telrifen.pd.jx.module.consumer.addsubtractscore.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * AddSubtractScore 数据库操作的接口
 *
 * @Table jx_add_subtract_score
 */
public interface AddSubtractScoreService extends BaseService<AddSubtractScore>{

    /**
     * Returns the adjustments of one plan.
     */
    List<AddSubtractScore> getByPlanId(String planId);

    /**
     * Returns the adjustments of several plans; empty input gives an empty list.
     */
    List<AddSubtractScore> listByPlanIds(List<String> achievementsPlanIds);

}
