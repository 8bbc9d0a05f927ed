/*
 * Query filter for tasks: holds one content id, or lists of content ids or indicator ids to match.
 */
package com.telrifen.pd.jx.module.admin.achievements.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;
import lombok.ToString;

import java.util.List;

@Data
@ToString
public class AchievementsTaskCondition implements QueryCondition {

    private String contentId;
    private List<String> contentIds;
    private List<String> indexIds;
}
