/*
 * Maps a row of jx_progress_report_remind, the reminder setting tied to a plan task through
 * planTaskId. Four int constants name the codes for remindType. Each of the remaining time fields
 * serves one reminder style: a full date-time, a day of the month, or a time of day. Like
 * ProgressReport, it uses chained setters and canEqual-style equality and hashing over every
 * field.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 绩效填报 对应的提醒设置
 */
@TableName(value = "jx_progress_report_remind")
public class ProgressReportRemind implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Remind type codes run from 1 to 4. remindType is a boxed Integer, so comparing it with these
     * constants through == unboxes it and throws NullPointerException when it is null.
     */
    public static final int REMIND_TYPE_NO = 1;

    public static final int REMIND_TYPE_ONCE = 2;

    /**
     * This class never reads any of these constants itself; what each schedule means is decided by
     * the code that reads remindType.
     */
    public static final int REMIND_TYPE_WEEKEND = 3;

    public static final int REMIND_TYPE_MONTH = 4;

    /**
     * The explicit super() call is the same as the implicit one; all fields start null.
     */
    public ProgressReportRemind() {
        super();
    }

    /**
     * 绩效填报提醒主键
     */
    @TableId(value = "PROGRESS_REPORT_REMIND_ID")
    private String progressReportRemindId;

    /**
     * 提醒类型
     */
    @TableField(value = "REMIND_TYPE")
    private Integer remindType;

    /**
     * 单次提醒：提醒的时间
     */
    @TableField(value = "REMIND_DATE_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime remindDateTime;

    /**
     * 每月提醒 ： 每月？日
     */
    @TableField(value = "REMIND_DAY")
    private Integer remindDay;

    /**
     * 每周提醒：选择的时间点
     */
    @TableField(value = "REMIND_REPORT_TIME")
    @JsonFormat(pattern = "HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "HH:mm:ss")
    private LocalTime remindReportTime;

    /**
     * 绩效任务id
     */
    @TableField(value = "PLAN_TASK_ID")
    private String planTaskId;


    public String getProgressReportRemindId() {
        return progressReportRemindId;
    }

    public Integer getRemindType() {
        return remindType;
    }

    public LocalDateTime getRemindDateTime() {
        return remindDateTime;
    }

    public Integer getRemindDay() {
        return remindDay;
    }

    public LocalTime getRemindReportTime() {
        return remindReportTime;
    }

    public String getPlanTaskId() {
        return planTaskId;
    }

    /**
     * Setters return this so a setting can be built in one chain, e.g. new
     * ProgressReportRemind().setPlanTaskId(id).setRemindType(REMIND_TYPE_ONCE).
     */
    public ProgressReportRemind setProgressReportRemindId(String progressReportRemindId) {
        this.progressReportRemindId = progressReportRemindId;
        return this;
    }

    public ProgressReportRemind setRemindType(Integer remindType) {
        this.remindType = remindType;
        return this;
    }

    public ProgressReportRemind setRemindDateTime(LocalDateTime remindDateTime) {
        this.remindDateTime = remindDateTime;
        return this;
    }

    /**
     * Any Integer is accepted, null included; nothing in this class restricts the value to a
     * day-of-month range.
     */
    public ProgressReportRemind setRemindDay(Integer remindDay) {
        this.remindDay = remindDay;
        return this;
    }

    /**
     * A LocalTime carries no date, so only the hour, minute and second are kept.
     */
    public ProgressReportRemind setRemindReportTime(LocalTime remindReportTime) {
        this.remindReportTime = remindReportTime;
        return this;
    }

    public ProgressReportRemind setPlanTaskId(String planTaskId) {
        this.planTaskId = planTaskId;
        return this;
    }

    /**
     * Lists all six fields through the getters.
     */
    @Override
    public String toString() {
        return "ProgressReportRemind(progressReportRemindId=" + this.getProgressReportRemindId() + ", remindType=" + this.getRemindType() + ", remindDateTime=" + this.getRemindDateTime() + ", remindDay=" + this.getRemindDay() + ", remindReportTime=" + this.getRemindReportTime() + ", planTaskId=" + this.getPlanTaskId() + ")";
    }

    /**
     * All six fields take part, the primary key included, so two remind rows for the same task
     * with identical settings but different ids are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProgressReportRemind)) return false;
        final ProgressReportRemind other = (ProgressReportRemind) o;
        // Calling canEqual on the other object keeps equality symmetric with subclasses that
        // narrow it.
        if (!other.canEqual((Object) this)) return false;
        final Object this$progressReportRemindId = this.getProgressReportRemindId();
        final Object other$progressReportRemindId = other.getProgressReportRemindId();
        if (this$progressReportRemindId == null ? other$progressReportRemindId != null : !this$progressReportRemindId.equals(other$progressReportRemindId))
            return false;
        final Object this$remindType = this.getRemindType();
        final Object other$remindType = other.getRemindType();
        if (this$remindType == null ? other$remindType != null : !this$remindType.equals(other$remindType))
            return false;
        final Object this$remindDateTime = this.getRemindDateTime();
        final Object other$remindDateTime = other.getRemindDateTime();
        if (this$remindDateTime == null ? other$remindDateTime != null : !this$remindDateTime.equals(other$remindDateTime))
            return false;
        final Object this$remindDay = this.getRemindDay();
        final Object other$remindDay = other.getRemindDay();
        if (this$remindDay == null ? other$remindDay != null : !this$remindDay.equals(other$remindDay))
            return false;
        final Object this$remindReportTime = this.getRemindReportTime();
        final Object other$remindReportTime = other.getRemindReportTime();
        if (this$remindReportTime == null ? other$remindReportTime != null : !this$remindReportTime.equals(other$remindReportTime))
            return false;
        final Object this$planTaskId = this.getPlanTaskId();
        final Object other$planTaskId = other.getPlanTaskId();
        if (this$planTaskId == null ? other$planTaskId != null : !this$planTaskId.equals(other$planTaskId))
            return false;
        return true;
    }

    /**
     * A subclass that overrides this to accept only its own type is kept unequal to plain
     * ProgressReportRemind objects.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ProgressReportRemind;
    }

    @Override
    public int hashCode() {
        // Hashes the six fields in the same order as equals, using 59 as the multiplier and 43 for
        // a null field. An all-null instance gives 102 after the first step and 102*59+43 = 6061
        // after the second.
        final int PRIME = 59;
        int result = 1;
        final Object $progressReportRemindId = this.getProgressReportRemindId();
        result = result * PRIME + ($progressReportRemindId == null ? 43 : $progressReportRemindId.hashCode());
        final Object $remindType = this.getRemindType();
        result = result * PRIME + ($remindType == null ? 43 : $remindType.hashCode());
        final Object $remindDateTime = this.getRemindDateTime();
        result = result * PRIME + ($remindDateTime == null ? 43 : $remindDateTime.hashCode());
        final Object $remindDay = this.getRemindDay();
        result = result * PRIME + ($remindDay == null ? 43 : $remindDay.hashCode());
        final Object $remindReportTime = this.getRemindReportTime();
        result = result * PRIME + ($remindReportTime == null ? 43 : $remindReportTime.hashCode());
        final Object $planTaskId = this.getPlanTaskId();
        result = result * PRIME + ($planTaskId == null ? 43 : $planTaskId.hashCode());
        return result;
    }
}
