/*
 * Lombok @Data bean pairing one AchievementsPlan with its PlanTask list, used as an entry of
 * TeamTaskModel.planList.
 */
package com.telrifen.pd.jx.module.consumer.Index.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import lombok.Data;

import java.util.List;

@Data
public class PlanAndTaskModel {
    private AchievementsPlan plan;
    private List<PlanTask> taskList;
}
