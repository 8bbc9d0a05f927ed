/*
 * Describes one object that feedback is launched for, with its Feedback records split into year,
 * season and month lists.
 */
package com.telrifen.pd.jx.module.consumer.feedback.web.model;

import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;
import lombok.Data;

import java.util.List;

@Data
public class LaunchFeedbackModel {

    //反馈对象id
    private String objectId;

    //反馈对象
    private String objectName;

    // 被反馈对象类型
    private Integer objectType;

    //绩效反馈详情 年
   private List<Feedback> yearFeedback;

   //绩效反馈详情 季节
   private List<Feedback> seasonFeedback;

    //绩效反馈详情 月
    private List<Feedback> monthFeedback;
}
