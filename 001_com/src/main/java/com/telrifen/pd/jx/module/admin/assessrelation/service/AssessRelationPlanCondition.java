/*
 * Query filter for assessment relation plan rows, offering each filter both as a single id and as
 * a list of ids.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 考核关联计划表 查询条件
 */
@Data
@EqualsAndHashCode
@ToString
public class AssessRelationPlanCondition implements QueryCondition {

    private String assessPlanId;
    private List<String> assessPlanIds;
    private String contentId;
    private List<String> contentIds;

}
