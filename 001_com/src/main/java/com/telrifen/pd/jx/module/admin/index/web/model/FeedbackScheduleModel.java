/*
 * Carries one row of the feedback summary: feedback totals, submissions and confirmations per
 * object group within a cycle, with the feedback start time. Lombok @Data generates its accessors.
 */
package com.telrifen.pd.jx.module.admin.index.web.model;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class FeedbackScheduleModel {
    /**
     * 周期名称
     */
    private String cycleName;
    /**
     * 对象分组id
     */
    private String objectGroupId;
    /**
     * 对象分组名称
     */
    private String objectGroupName;
    /**
     * 反馈考核总数
     */
    private Integer feedbackNum;
    /**
     * 反馈提交数
     */
    private Integer feedbackSumbitNum;
    /**
     * 反馈确认数
     */
    private Integer feedbackConfirmNum;
    /**
     * 反馈开始时间
     */
    private LocalDateTime feedbackStartTime;

}
