/*
 * Tracks progress for one feedback cycle as objects due against objects finished, alongside its
 * name and period type codes.
 */
package com.telrifen.pd.jx.module.consumer.feedback.web.model;

import lombok.Data;

@Data
public class FeedbackScheduleDetailsModel {

    // 反馈名称
    private String feedbackName;

    // 时间描述
    private Integer timeDescribe;

    // 周期时间类型
    private Integer cycleTimeType;

    // 需填报的对象数
    private Integer countNumber;

    // 已完成的对象数
    private Integer finishNumber;
}
