/*
 * Query parameters for approval tasks: filter by one or many plan ids, by examination order
 * number, or by approval position.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

@Data
public class ExamineTaskCondition implements QueryCondition {
    //专家推荐计划Id
    private String planExamineId;
    //专家推荐id(批量查询)
    private List<String> planExamineIds;
    //审核顺序
    private Integer examineOrderNum;
    //审核流程
    private String examinePosition;
}
