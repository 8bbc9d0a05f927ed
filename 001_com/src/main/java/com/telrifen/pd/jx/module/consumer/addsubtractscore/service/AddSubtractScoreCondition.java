/*
 * Filter for AddSubtractScore queries, read by the service's buildListWrapper.
 */
package com.telrifen.pd.jx.module.consumer.addsubtractscore.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

@Data
public class AddSubtractScoreCondition implements QueryCondition {
/**
 * Exact match on the plan ID; skipped when null.
 */
private String achievementsPlanId;

    /**
     * IN match on plan IDs; skipped when null or empty.
     */
    private List<String> achievementsPlanIds;
}
