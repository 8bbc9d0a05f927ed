/*
 * Describes one scored entry: the person's display fields, score and state, plus the add/subtract
 * adjustments. Plan identity fields are not stored here but forwarded to the embedded plan, so
 * reading or writing them through this model always touches that shared plan object.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class ScoreListModel {
    /**
     * Replacing this plan with null makes every forwarding getter and setter below throw
     * NullPointerException.
     */
    private AchievementsPlan achievementsPlan = new AchievementsPlan();
    private String userName;
    private String position;
    private String organizationName;
    private String postName;
    private Double score;
    private String levelName;
    private Integer scoreState;
    private String headSculpture;
    /**
     * Lombok names the accessors for this boolean field isShowAddSubScore and setShowAddSubScore.
     */
    private boolean isShowAddSubScore;
    private List<AddSubtractScore> addSubList = new ArrayList<>();

    public String getAchievementsPlanId() {
        return achievementsPlan.getAchievementsPlanId();
    }

    public String getPlanName() {
        return achievementsPlan.getPlanName();
    }

    public String getObjectId() {
        return achievementsPlan.getObjectId();
    }

    public String getOrganizationId() {
        return achievementsPlan.getOrganizationId();
    }

    public String getPostId() {
        return achievementsPlan.getPostId();
    }

    /**
     * These setters return the plan rather than this model, so a chained call continues on the
     * plan.
     */
    public AchievementsPlan setAchievementsPlanId(String achievementsPlanId) {
        return achievementsPlan.setAchievementsPlanId(achievementsPlanId);
    }

    public AchievementsPlan setPlanName(String planName) {
        return achievementsPlan.setPlanName(planName);
    }

    public AchievementsPlan setObjectId(String objectId) {
        return achievementsPlan.setObjectId(objectId);
    }

    public AchievementsPlan setOrganizationId(String organizationId) {
        return achievementsPlan.setOrganizationId(organizationId);
    }

    public AchievementsPlan setPostId(String postId) {
        return achievementsPlan.setPostId(postId);
    }
}
