/*
 * Data holder for saving achievement content under one cycle time, with arrays of content and task
 * ids to delete.
 */
package com.telrifen.pd.jx.module.admin.achievements.web.model;

import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;

import lombok.Data;

import java.util.List;

@Data
public class ContentTaskModel {
    private String cycleTimeId;
    private Integer cycleTimeType;
    private String[] delContentIds;
    private String[] delTaskIds;
    private List<AchievementsContent> achievementsContent;

}
