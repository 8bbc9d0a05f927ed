/*
 * Holds one plan year with its yearly, quarterly and monthly plan time lists; Lombok generates the
 * accessors.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

import java.util.List;

/**
 * 考核计划时间实体
 */
@Data
public class CycTimeTypeModel {

    private Integer year;//计划年
    private List<PlanTimeModel> yearPlan;//年度计划对象
    private List<PlanTimeModel> seasonPlan;//季度计划对象
    private List<PlanTimeModel> mothPlan;//月度计划对象

}
