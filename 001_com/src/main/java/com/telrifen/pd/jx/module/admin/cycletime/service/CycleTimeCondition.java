/*
 * Filter fields for querying cycle settings. Most criteria come as one value, and four also come
 * in plural form, for matching many at once.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

/**
 * 周期设置查询条件
 */
@Data
public class CycleTimeCondition implements QueryCondition {

    private String objectGroupId;

    //查询另一种，批量
    private List<String> objectGroupIds;

    private Integer cycleTimeType;

    private Integer timeDeType;

    private Integer isEnable;

    /**
     * Plural form of cycleTimeType, as an array.
     */
    private Integer[] cycleTimeTypes;

    /**
     * Plural form of timeDeType, as an array.
     */
    private Integer[] timeDeTypes;
}
