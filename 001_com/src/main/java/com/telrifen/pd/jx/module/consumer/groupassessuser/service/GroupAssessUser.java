/*
 * Maps one row of the jx_group_assess_user table through MyBatis-Plus, linking a scorer (user id,
 * level, position) to an achievements plan and a plan group, along with the level being assessed,
 * a score state, the score given and the time it was submitted. Lombok generates the getters,
 * equals, hashCode and toString, while the hand-written setters below return the entity itself so
 * calls can be chained. The submit time is read and written as text in the yyyy-MM-dd HH:mm:ss
 * pattern, both for JSON and for bound request parameters.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 中层在我的考核中评分用户
 */
@Data
@NoArgsConstructor
@ToString
@Accessors(chain = true)
@TableName("jx_group_assess_user")
public class GroupAssessUser implements Serializable {

    /**
     * Pinned so the serialized form stays readable when fields are added or reordered.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The three integer codes that the scoreState column takes; scoreState is a boxed Integer, so
     * comparing it to these with == unboxes it and throws NullPointerException when it is null.
     */
    public static final int SCORE_STATE_1 = 1;

    public static final int SCORE_STATE_2 = 2;

    public static final int SCORE_STATE_3 = 3;

    /**
     * 考核用户表id
     */
    @TableId("GROUP_ASSESS_USER_ID")
    private String groupAssessUserId;

    /**
     * 考核人员的等级
     */
    @TableField("LEVEL_NAME")
    private String levelName;

    /**
     * 评分人的等级
     */
    @TableField("SCORER_LEVEL_NAME")
    private String scorerLevelName;

    /**
     * 评分人的岗位
     */
    @TableField("SCORER_POSITION")
    private String scorerPosition;

    /**
     * 评分人id
     */
    @TableField("SCORER_USER_ID")
    private String scorerUserId;

    /**
     * 业绩计划表id
     */
    @TableField("ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

    /**
     * 分组id
     */
    @TableField("PLAN_GROUP_ID")
    private String planGroupId;

    /**
     * 评分状态
     */
    @TableField("SCORE_STATE")
    private Integer scoreState;

    /**
     * 评分人评定的分数
     */
    @TableField("SCORER_SCORE")
    private Double scorerScore;

    /**
     * 评分提交时间
     */
    @TableField("SUBMIT_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime submitTime;

    /**
     * 考核用户表id
     */
    public GroupAssessUser setGroupAssessUserId(String groupAssessUserId) {
        // Each setter returns this, so a row can be built in one expression, e.g. new
        // GroupAssessUser().setScorerUserId(id).setPlanGroupId(g).setScoreState(SCORE_STATE_1).
        this.groupAssessUserId = groupAssessUserId;
        return this;
    }

    /**
     * 考核人员的等级
     */
    public GroupAssessUser setLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    /**
     * 评分人的等级
     */
    public GroupAssessUser setScorerLevelName(String scorerLevelName) {
        this.scorerLevelName = scorerLevelName;
        return this;
    }

    /**
     * 评分人的岗位
     */
    public GroupAssessUser setScorerPosition(String scorerPosition) {
        this.scorerPosition = scorerPosition;
        return this;
    }

    /**
     * 评分人id
     */
    public GroupAssessUser setScorerUserId(String scorerUserId) {
        this.scorerUserId = scorerUserId;
        return this;
    }

    /**
     * 业绩计划表id
     */
    public GroupAssessUser setAchievementsPlanId(String achievementsPlanId) {
        this.achievementsPlanId = achievementsPlanId;
        return this;
    }

    /**
     * 分组id
     */
    public GroupAssessUser setPlanGroupId(String planGroupId) {
        this.planGroupId = planGroupId;
        return this;
    }

    /**
     * 评分状态
     */
    public GroupAssessUser setScoreState(Integer scoreState) {
        // Accepts any Integer, including null; nothing here limits it to the SCORE_STATE codes.
        this.scoreState = scoreState;
        return this;
    }

    /**
     * 评分人评定的分数
     */
    public GroupAssessUser setScorerScore(Double scorerScore) {
        // The score is a boxed Double, so it can hold null as well as a number.
        this.scorerScore = scorerScore;
        return this;
    }

    /**
     * 评分提交时间
     */
    public GroupAssessUser setSubmitTime(LocalDateTime submitTime) {
        // LocalDateTime holds no zone, so the value is stored and formatted as given, with no
        // shift to or from GMT+8.
        this.submitTime = submitTime;
        return this;
    }

}
