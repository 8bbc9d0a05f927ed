package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

import java.util.List;

/**
 * 考核计划审批实体
 */
@Data
public class AssessAuditModel {

    private String objectId;//工作包ID
    private String objectName;//工作包名
    private Integer objectType;//工作包类型 企业:1  部门:2  任务:3     子任务:4 专题:5
    private String headSculpture;//工作包/任务头像
    /**
     * Same layout as ApprovalPlanModel, but each entry holds approval counts instead of a full
     * plan; lists stay null until set.
     */
    private List<DetailedAssessAuditModel> yearList;//年度计划
    private List<DetailedAssessAuditModel> seasonList;//季度计划
    private List<DetailedAssessAuditModel> monthList;//月度计划

}
