/*
 * Bean carrying one plan's name, its required and actual upload counts, and time fields.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.web.model;

import lombok.Data;

@Data
public class AchievementsModel {

    private String planName;

    private Integer needUpNum;

    private Integer upNum;

    private Integer cycleTimeType;

    private Integer timeDescribe;
}
