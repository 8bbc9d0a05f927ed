package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import lombok.Data;

import java.util.List;

/**
 * 审批考核计划实体
 */
@Data
public class ApprovalPlanModel {
    private String objectId;//工作包ID
    private String objectName;//工作包名
    private Integer objectType;//工作包类型 企业:1  部门:2  任务:3     子任务:4 专题:5
    private String objectOrgName;//创建考核计划部门
    private String headSculpture;//工作包/任务头像
    private List<AchievementsPlan> yearList;//年度计划
    private List<AchievementsPlan> seasonList;//季度计划
    private List<AchievementsPlan> monthList;//月度计划
}
