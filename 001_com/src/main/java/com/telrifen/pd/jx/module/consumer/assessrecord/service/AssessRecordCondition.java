/*
 * Query criteria for assess records that can filter by achievements plan, one plan task, a list of
 * plan tasks, or scorer; Lombok generates accessors.
 */
package com.telrifen.pd.jx.module.consumer.assessrecord.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * <p>
 * 测评结果表 查询条件
 * </p>
 *
 */
@Data
@EqualsAndHashCode
@ToString
public class AssessRecordCondition implements QueryCondition {


    private String achievementsPlanId;
    private String planTaskId;
    private List<String> planTaskIds;
    private String scorer;



}
