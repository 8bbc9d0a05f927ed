/*
 * Query condition for AssessLevelPlan lookups, filtering either by a single compute plan or cycle
 * time ID or by lists of them.
 */
package com.telrifen.pd.jx.module.admin.assesslevelplan.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * 周期时间评分等级
 *
 */
@Data
public class AssessLevelPlanCondition implements QueryCondition {
    private String computePlanId;
    /**
     * The list fields below default to a raw, immutable empty list, so replace them through their
     * setters instead of adding elements.
     */
    private String cycleTimeId;
    // 周期时间ids
    private List<String> cycleTimeIds = Collections.EMPTY_LIST;
    // 评分方案ids
    private List<String> computePlanIds = Collections.EMPTY_LIST;
}
