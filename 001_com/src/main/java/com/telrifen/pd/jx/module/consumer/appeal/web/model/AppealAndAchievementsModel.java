/*
 * Lombok @Data holder that carries one appeal's cause, reason, handling opinion and state, the
 * assessed person's agreement or objection, a users map and the linked AchievementsPlan.
 */
package com.telrifen.pd.jx.module.consumer.appeal.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;

import lombok.Data;

import java.util.Map;

@Data
public class AppealAndAchievementsModel {

    private String appealCause; // 缘由
    private String acceptReason; // 原因
    private Map<String, Object> users;
    private String handleOpinion; // 申诉处理意见
    private Integer appealState;

    private Integer isOneselfAgree; // 被考核人是否同意处理意见
    private String oneselfOpinion; // 被考核人有异议时的意见
    private AchievementsPlan achievementsPlan;


}
