/*
 * Carries a plan name with its cycle time type, time description and year.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

@Data
public class PlanTimeModel {
    private String planName;

    private Integer cycleTimeType;

    private Integer timeDescribe;

    private Integer year;
}
