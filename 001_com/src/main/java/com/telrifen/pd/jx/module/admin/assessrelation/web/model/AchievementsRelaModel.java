/*
 * Bundles a relation plan, a plan name and its content into one row; both object fields start as
 * new instances, so they read non-null until replaced.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.web.model;

import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import lombok.Data;

@Data
public class AchievementsRelaModel {
    /**关联计划*/
    private AssessRelationPlan  assessRelationPlan=new AssessRelationPlan();
    /**考核计划名称*/
    private String assessPlanName;
    /**考核内容*/
    private AchievementsContent achievementsContent=new AchievementsContent();
}
