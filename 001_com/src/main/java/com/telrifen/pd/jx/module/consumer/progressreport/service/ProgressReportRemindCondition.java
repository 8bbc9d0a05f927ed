package com.telrifen.pd.jx.module.consumer.progressreport.service;

import com.telrifen.core.service.QueryCondition;

import java.time.LocalDateTime;
import java.time.LocalTime;

import lombok.Data;

/**
 * Selects the progress-report reminders that fall due in a time window.
 */
@Data
public class ProgressReportRemindCondition implements QueryCondition {

    /**
     * 提醒类型：2单次 3每周 4每月
     */
    private Integer remindType;

    /**
     * 提醒日：每周为周几（1-7），每月为几号
     */
    private Integer weekofDay;

    /**
     * 单次提醒的时间窗口
     */
    private LocalDateTime startDateTime;

    /**
     * Used together with startDateTime for one-off reminders.
     */
    private LocalDateTime endDateTime;

    /**
     * 周期提醒的时刻窗口
     */
    private LocalTime startTime;

    /**
     * Used together with startTime for weekly and monthly reminders, where only the time of day is
     * compared.
     */
    private LocalTime endTime;
}
