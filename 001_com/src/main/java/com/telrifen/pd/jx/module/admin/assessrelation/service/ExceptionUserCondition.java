package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;

/**
 * Query filters for exception users; each filter applies only when set.
 */
@Data
public class ExceptionUserCondition implements QueryCondition {

    /**
     * Rule id filter. position below holds a position-user id, not a post id.
     */
    private String exceptionUserRulesId;

    /**
     * 岗位人员ID
     */
    private String position;
}
