/*
 * Query filter for exception user rule rows by user plan exception id, a list of such ids, or plan
 * rule id.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class ExceptionUserRulesCondition implements QueryCondition {

    private String userPlanExceptionId;

    private String planRuleId;

    private List<String> userPlanExceptionIds;

}
