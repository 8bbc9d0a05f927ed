/*
 * Groups one organisation's feedback progress by period into separate year, season and month lists
 * of FeedbackScheduleDetailsModel entries.
 */
package com.telrifen.pd.jx.module.consumer.feedback.web.model;

import lombok.Data;

import java.util.List;

/**
 * Each list stays null until set, since Lombok adds accessors only.
 */
@Data
public class FeedbackScheduleModel {

    // 组织Id
    private String orgId;

    // 组织名字
    private String orgName;

    /**
     * 对象类型
     */
    private Integer objectType;

    // 年度反馈集合
    private List<FeedbackScheduleDetailsModel> yearList;

    // 季度反馈集合
    private List<FeedbackScheduleDetailsModel> seasonList;

    // 月度反馈集合
    private List<FeedbackScheduleDetailsModel> monthList;

}
