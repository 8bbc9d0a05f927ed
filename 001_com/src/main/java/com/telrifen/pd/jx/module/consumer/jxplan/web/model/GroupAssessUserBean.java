/*
 * Wraps a GroupAssessUser together with a user name, so a view can read the record's fields
 * straight from this bean. Each explicit accessor delegates to the wrapped object, so
 * groupAssessUser must be set before any of them is called.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import lombok.Data;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;

@Data
public class GroupAssessUserBean {

    /**
     * All delegating getters and setters read or write this object, so changes made through the
     * bean land on the wrapped record.
     */
    private GroupAssessUser groupAssessUser;

    /**
     * Held beside the wrapped record; Lombok's generated equals and hashCode compare only this
     * field and groupAssessUser.
     */
    private String userName;

    public String getAchievementsPlanId() {
        return groupAssessUser.getAchievementsPlanId();
    }

    public String getGroupAssessUserId() {
        return groupAssessUser.getGroupAssessUserId();
    }

    public String getLevelName() {
        return groupAssessUser.getLevelName();
    }

    public String getPlanGroupId() {
        return groupAssessUser.getPlanGroupId();
    }

    public String getScorerLevelName() {
        return groupAssessUser.getScorerLevelName();
    }

    public String getScorerPosition() {
        return groupAssessUser.getScorerPosition();
    }

    public Double getScorerScore() {
        return groupAssessUser.getScorerScore();
    }

    public Integer getScoreState() {
        return groupAssessUser.getScoreState();
    }

    /**
     * 获取提交时间，非空情况下按东八区转换为Date类型
     */
    public Date getSubmitTime() {
        // A stored wall time of 08:00 becomes the instant 00:00 UTC; the getter exposes Date while
        // setSubmitTime takes LocalDateTime.
        return groupAssessUser.getSubmitTime() == null ? null : Date.from(groupAssessUser.getSubmitTime().toInstant(ZoneOffset.of("+8")));
    }

    /**
     * Setters pass through the wrapped setter's GroupAssessUser result, so a chained call
     * continues on the wrapped type rather than on this bean.
     */
    public GroupAssessUser setAchievementsPlanId(String achievementsPlanId) {
        return groupAssessUser.setAchievementsPlanId(achievementsPlanId);
    }

    public GroupAssessUser setGroupAssessUserId(String groupAssessUserId) {
        return groupAssessUser.setGroupAssessUserId(groupAssessUserId);
    }

    public GroupAssessUser setLevelName(String levelName) {
        return groupAssessUser.setLevelName(levelName);
    }

    public GroupAssessUser setPlanGroupId(String planGroupId) {
        return groupAssessUser.setPlanGroupId(planGroupId);
    }

    public GroupAssessUser setScorerLevelName(String scorerLevelName) {
        return groupAssessUser.setScorerLevelName(scorerLevelName);
    }

    public GroupAssessUser setScorerPosition(String scorerPosition) {
        return groupAssessUser.setScorerPosition(scorerPosition);
    }

    public GroupAssessUser setScorerScore(Double scorerScore) {
        return groupAssessUser.setScorerScore(scorerScore);
    }

    public GroupAssessUser setScoreState(Integer scoreState) {
        return groupAssessUser.setScoreState(scoreState);
    }

    public GroupAssessUser setSubmitTime(LocalDateTime submitTime) {
        return groupAssessUser.setSubmitTime(submitTime);
    }

}
