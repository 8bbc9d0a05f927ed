/*
 * Lombok @Data bean holding a plan name, a year, two integer time codes and its plans with their
 * tasks.
 */
package com.telrifen.pd.jx.module.consumer.Index.web.model;

import lombok.Data;

import java.util.List;

@Data
public class TeamTaskModel {
    private String planName;
    private Integer year;
    private Integer timeDescribe;
    private Integer cycleTimeType;
    private List<PlanAndTaskModel> planList;
}
