/*
 * Lombok data holder pairing a cycle time id and type with a list of achievement content entries.
 */
package com.telrifen.pd.jx.module.admin.achievements.web.model;

import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;

import lombok.Data;

import java.util.List;

@Data
public class AchievementsContentModel {
    private String cycleTimeId;
    private Integer cycleTimeType;
    private List<AchievementsContent> achievementsContent;
}
