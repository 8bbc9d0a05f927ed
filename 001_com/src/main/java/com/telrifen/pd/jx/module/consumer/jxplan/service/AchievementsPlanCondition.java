/*
 * Holds the filter values for a plan query; Lombok's @Data generates its getters, setters, equals,
 * hashCode and toString, so the fields need no hand-written accessors.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.List;

@Data
public class AchievementsPlanCondition implements QueryCondition {
    /** 用户id */
    private String userId;

    private Integer objectType;

    private Integer year;

    private Integer cycleTimeType;

    private Integer timeDescribe;

    private String objectId;

    private List<String> achievementsPlanIds;

    private String organizationId;

    private String position;

    private String planDateDetailedId;

    private String assessDateDetailedId;

    /**
     * A list of ids kept beside the single planDateDetailedId field.
     */
    private List<String> planDateDetailedIds;
}
