/*
 * Holds filter values for feedback queries; Lombok's @Data generates getters, setters, equals,
 * hashCode and toString for every field.
 */
package com.telrifen.pd.jx.module.consumer.feedback.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;

@Data
public class FeedbackCondition implements QueryCondition {

    private Integer year;

    //反馈对象类型
    private Integer objectType;

    //反馈对象id
    private String objectId;

    //收到反馈用户id
    private String feedbackUser;

    // 是否已经存在反馈
    private Integer existFeedbackState;
}
