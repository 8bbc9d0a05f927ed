/*
 * Groups relation rows under one cycle time id and type; unlike the row's fields, this list starts
 * null until set.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.web.model;

import lombok.Data;

import java.util.List;

@Data
public class AssessRelationListModel {
    /**id周期时间/**/
    private String cycleTimeId;
    /***周期时间类型*/
    private Integer cycleTimeType;
    /***考核关联内容**/
    private List<AchievementsRelaModel> achievementsContent;
}
