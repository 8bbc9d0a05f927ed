/*
 * Carries filter values for user plan exception queries: a single assess relation plan ID, a
 * current position, or a list of plan IDs. Lombok supplies accessors, equals, hashCode and
 * toString.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@Data
@EqualsAndHashCode
@ToString
public class UserPlanExceptionCondition implements QueryCondition {

    /**
     * 考核关联设置ID
     */
    private String assessRelationPlanId;

    /**
     * 当前岗位
     */
    private String currectPosition;

    /**
     * 考核关联设置ID
     */
    private List<String> assessRelationPlanIds;
}
