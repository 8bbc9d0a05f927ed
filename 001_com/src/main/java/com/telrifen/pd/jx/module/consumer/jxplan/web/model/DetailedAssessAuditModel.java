package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

/**
 * 考核计划审批实体
 */
@Data
public class DetailedAssessAuditModel {

    private String planName;//考核计划名称
    private Integer timeDescribe;//周期类型(第N年 季 月)
    private Integer state;//审批状态
    /**
     * Boxed counts may be null; check before comparing approvedCount with sunCount.
     */
    private Integer approvedCount;//已审批数量
    private Integer sunCount;//总数量

}
