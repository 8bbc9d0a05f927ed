/*
 * Carries one plan's target progress counts; Lombok generates the accessors.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

/**
 * 部门、任务负责人计划进度
 */
@Data
public class DetailedPlanScheduleModel {
    private Integer cycleTimeType;//考核计划类型
    private String planName;//考核计划名称
    private Integer countNumber;//关联目标总数
    private Integer finishedNumber;//已完成目标数量
    /**
     * Because the field is a primitive boolean, Lombok names its accessors isPublish() and
     * setPublish().
     */
    private boolean isPublish = false;//是否提前发布
}
