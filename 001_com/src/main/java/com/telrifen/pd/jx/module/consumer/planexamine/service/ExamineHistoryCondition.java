/*
 * Query parameters for approval history lookups, by one plan id or by a list of them.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

@Data
public class ExamineHistoryCondition implements QueryCondition {
    //专家推荐计划Id
    private String planExamineId;
    //批量查询
    private List<String> planExamineIds;
}
