/*
 * Lombok data holder implementing QueryCondition that carries a single assess plan name filter.
 */
package com.telrifen.pd.jx.module.admin.assessplan.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;

@Data
public class AssessPlanCondition implements QueryCondition {
    private String assessPlanName;
}
