/*
 * Groups one organization's DetailedPlanScheduleModel entries into year, season and month lists,
 * with Lombok @Data generating the accessors.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

import java.util.List;

@Data
public class PlanScheduleModel {

    /**
     * 计划编制单位的ID
     */
    private String orgId;

    /**
     * 计划编制单位的名称
     */
    private String orgName;

    private Integer objectType;

    /**
     * These three lists have no initializer, so they stay null until set and readers must check
     * for null.
     */
    private List<DetailedPlanScheduleModel> yearList;

    private List<DetailedPlanScheduleModel> seasonList;

    private List<DetailedPlanScheduleModel> monthList;

}
