/*
 * Query filter on achievement content by one cycle ID or a list of them.
 */
package com.telrifen.pd.jx.module.admin.achievements.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

/**
 * 成果内容查询条件
 *
 */
@Data
public class AchievementsContentCondition implements QueryCondition {

    private String cycleTimeId;

    private List<String> cycleTimeIds;

}
