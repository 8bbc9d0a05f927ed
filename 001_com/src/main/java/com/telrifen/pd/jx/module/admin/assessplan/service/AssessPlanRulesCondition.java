/*
 * Lombok data holder of plan-rule filter values: one plan ID, a rule state and a plan ID list.
 */
package com.telrifen.pd.jx.module.admin.assessplan.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

@Data
public class AssessPlanRulesCondition implements QueryCondition {
    private String assessPlanId;
    private Integer ruleState;
    private List<String> assessPlanIds;
}
