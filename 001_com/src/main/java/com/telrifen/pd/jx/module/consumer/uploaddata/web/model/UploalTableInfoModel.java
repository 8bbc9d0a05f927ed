/*
 * Bean for one plan's scoring progress: the scored count against the total count, plus time
 * fields.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.web.model;

import lombok.Data;

@Data
public class UploalTableInfoModel {
    /**
     * 绩效计划
     */
    private String planName;
    /**
     * 评分个数
     */
    private Integer scoreCount;
    /**
     * 总个数
     */
    private Integer sumCount;

    private Integer timeDescribe;

    private Integer cycleTimeType;
}
