/*
 * Carries one row of the achievement summary: counts of plans and achievements at each stage per
 * object group within a cycle, plus two open/closed flags. Lombok @Data supplies accessors,
 * equals, hashCode and toString for the instance fields only.
 */
package com.telrifen.pd.jx.module.admin.index.web.model;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class AchievementScheduleModel {

    // 是否开启标记
    public static final int OPEN = 1;
    // 是否关闭标记
    public static final int CLOSE = 0;

    /**
    * 周期名称
    */
    private String cycleName;
    /**
     * 对象分组id
     */
    private String objectGroupId;
    /**
     * 对象名称
     */
    private String objectGroupName;
    /**
     * 计划总数
     */
    private Integer planNum;
    /**
     * 计划提交数
     */
    private Integer planSubmitNum;
    /**
     * 计划审核数
     */
    private Integer planExamineNum;
    /**
     * 绩效总数
     */
    private Integer achievementNum;
    /**
     * 绩效标记数
     */
    private Integer achievementMarkNum;
    /**
     * 绩效审核数
     */
    private Integer achievementExamineNum;
    /**
     * 计划开始时间
     */
    private LocalDateTime planStartTime;

    /**
     * 是否开始绩效标记（0：没：1：是）
     */
    private Integer isOpenMark;

    /**
     * 是否开启绩效审核（0：没：1：是）
     */
    private Integer isExamine;
}
