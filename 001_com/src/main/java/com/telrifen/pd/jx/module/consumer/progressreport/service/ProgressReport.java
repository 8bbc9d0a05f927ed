/*
 * Maps one row of the jx_progress_report table to a bean with chained setters, holding one
 * progress entry against a plan task: who reported, when, the reported number, the task type, the
 * target-finish value, a description and an attachment id. Two extra fields, reportUserName and
 * meteringUnit, have no column and are filled in by callers for display. Value equality and
 * hashing cover every field, the display-only ones included. They follow the canEqual pattern so
 * that subclasses can refuse to be equal to a plain instance.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <pre>
 * 绩效填报
 * </pre>
 */
@TableName("jx_progress_report")
public class ProgressReport implements Serializable {

    /**
     * A fixed serial version means the serialized form does not depend on a computed class
     * fingerprint.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Leaves every field null; all values arrive through the setters or through the mapper.
     */
    public ProgressReport() {
    }

    /**
     * progressReportId
     */
    @TableId(value = "PROGRESS_REPORT_ID")
    private String progressReportId;

    /**
     * 任务ID
     */
    @TableField(value = "PLAN_TASK_ID")
    private String planTaskId;

    /**
     * 填报人
     */
    @TableField(value = "REPORT_USER")
    private String reportUser;

    /**
     * 填报时间
     */
    @TableField(value = "REPORT_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime reportTime;

    /**
     * 填报数据
     */
    @TableField(value = "REPORT_NUMBER")
    private Double reportNumber;

    /**
     * 计划任务类型
     */
    @TableField(value = "TASK_TYPE")
    private Integer taskType;

    /**
     * 目标完成情况
     */
    @TableField(value = "TARGET_FINISH")
    private Integer targetFinish;
    /**
     * 情况描述
     */
    @TableField(value = "STATE_DESCRIBE")
    private String stateDescribe;

    /**
     * 附件Id
     */
    @TableField(value = "ATTACHMENT_ID")
    private String attachmentId;

    /**
     * Marked exist = false so the mapper neither reads nor writes it; the mobile list endpoint
     * sets it to the reporter's user name after the rows are loaded.
     */
    @TableField(exist = false)
    private String reportUserName;

    /**
     * Also not a column; the mobile list endpoint copies it from the owning plan task so the unit
     * can be shown next to reportNumber.
     */
    @TableField(exist = false)
    private String meteringUnit;

    public String getProgressReportId() {
        return progressReportId;
    }

    public String getPlanTaskId() {
        return planTaskId;
    }

    public String getReportUser() {
        return reportUser;
    }

    public LocalDateTime getReportTime() {
        return reportTime;
    }

    /**
     * Boxed Double, so a report with no number yields null rather than 0.0.
     */
    public Double getReportNumber() {
        return reportNumber;
    }

    public Integer getTaskType() {
        return taskType;
    }

    public Integer getTargetFinish() {
        return targetFinish;
    }

    public String getStateDescribe() {
        return stateDescribe;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getReportUserName() {
        return reportUserName;
    }

    public String getMeteringUnit() {
        return meteringUnit;
    }

    /**
     * Each setter returns this so that calls chain, e.g. new
     * ProgressReport().setPlanTaskId(id).setReportNumber(5.0).
     */
    public ProgressReport setProgressReportId(String progressReportId) {
        this.progressReportId = progressReportId;
        return this;
    }

    public ProgressReport setPlanTaskId(String planTaskId) {
        this.planTaskId = planTaskId;
        return this;
    }

    public ProgressReport setReportUser(String reportUser) {
        this.reportUser = reportUser;
        return this;
    }

    public ProgressReport setReportTime(LocalDateTime reportTime) {
        this.reportTime = reportTime;
        return this;
    }

    public ProgressReport setReportNumber(Double reportNumber) {
        this.reportNumber = reportNumber;
        return this;
    }

    public ProgressReport setTaskType(Integer taskType) {
        this.taskType = taskType;
        return this;
    }

    public ProgressReport setTargetFinish(Integer targetFinish) {
        this.targetFinish = targetFinish;
        return this;
    }

    public ProgressReport setStateDescribe(String stateDescribe) {
        this.stateDescribe = stateDescribe;
        return this;
    }

    public ProgressReport setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
        return this;
    }

    public ProgressReport setReportUserName(String reportUserName) {
        this.reportUserName = reportUserName;
        return this;
    }

    public ProgressReport setMeteringUnit(String meteringUnit) {
        this.meteringUnit = meteringUnit;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, the display-only ones included; it reads them through the getters,
        // so a subclass that overrides a getter changes the output.
        return "ProgressReport(progressReportId=" + this.getProgressReportId() + ", planTaskId=" + this.getPlanTaskId() + ", reportUser=" + this.getReportUser() + ", reportTime=" + this.getReportTime() + ", reportNumber=" + this.getReportNumber() + ", taskType=" + this.getTaskType() + ", targetFinish=" + this.getTargetFinish() + ", stateDescribe=" + this.getStateDescribe() + ", attachmentId=" + this.getAttachmentId() + ", reportUserName=" + this.getReportUserName() + ", meteringUnit=" + this.getMeteringUnit() + ")";
    }

    /**
     * Two reports are equal only when all eleven fields match pairwise, with null matching null.
     * Because reportUserName and meteringUnit take part, the same stored row loaded twice compares
     * unequal once only one copy has been enriched.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProgressReport)) return false;
        final ProgressReport other = (ProgressReport) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to reject plain ProgressReport instances makes the comparison false in both
        // directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$progressReportId = this.getProgressReportId();
        final Object other$progressReportId = other.getProgressReportId();
        if (this$progressReportId == null ? other$progressReportId != null : !this$progressReportId.equals(other$progressReportId))
            return false;
        final Object this$planTaskId = this.getPlanTaskId();
        final Object other$planTaskId = other.getPlanTaskId();
        if (this$planTaskId == null ? other$planTaskId != null : !this$planTaskId.equals(other$planTaskId))
            return false;
        final Object this$reportUser = this.getReportUser();
        final Object other$reportUser = other.getReportUser();
        if (this$reportUser == null ? other$reportUser != null : !this$reportUser.equals(other$reportUser))
            return false;
        final Object this$reportTime = this.getReportTime();
        final Object other$reportTime = other.getReportTime();
        if (this$reportTime == null ? other$reportTime != null : !this$reportTime.equals(other$reportTime))
            return false;
        final Object this$reportNumber = this.getReportNumber();
        final Object other$reportNumber = other.getReportNumber();
        // reportNumber is compared with Double.equals, which compares bit patterns, so 0.0 and
        // -0.0 differ while two NaN values are equal.
        if (this$reportNumber == null ? other$reportNumber != null : !this$reportNumber.equals(other$reportNumber))
            return false;
        final Object this$taskType = this.getTaskType();
        final Object other$taskType = other.getTaskType();
        if (this$taskType == null ? other$taskType != null : !this$taskType.equals(other$taskType)) return false;
        final Object this$targetFinish = this.getTargetFinish();
        final Object other$targetFinish = other.getTargetFinish();
        if (this$targetFinish == null ? other$targetFinish != null : !this$targetFinish.equals(other$targetFinish))
            return false;
        final Object this$stateDescribe = this.getStateDescribe();
        final Object other$stateDescribe = other.getStateDescribe();
        if (this$stateDescribe == null ? other$stateDescribe != null : !this$stateDescribe.equals(other$stateDescribe))
            return false;
        final Object this$attachmentId = this.getAttachmentId();
        final Object other$attachmentId = other.getAttachmentId();
        if (this$attachmentId == null ? other$attachmentId != null : !this$attachmentId.equals(other$attachmentId))
            return false;
        final Object this$reportUserName = this.getReportUserName();
        final Object other$reportUserName = other.getReportUserName();
        if (this$reportUserName == null ? other$reportUserName != null : !this$reportUserName.equals(other$reportUserName))
            return false;
        final Object this$meteringUnit = this.getMeteringUnit();
        final Object other$meteringUnit = other.getMeteringUnit();
        if (this$meteringUnit == null ? other$meteringUnit != null : !this$meteringUnit.equals(other$meteringUnit))
            return false;
        return true;
    }

    /**
     * A subclass that overrides this to accept only its own type stays unequal to plain
     * ProgressReport objects, because of the call in equals.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ProgressReport;
    }

    @Override
    public int hashCode() {
        // Folds in the same eleven fields that equals uses, so equal objects hash alike. Each step
        // multiplies by 59 and adds the field's hash, or 43 for null. For an all-null instance the
        // first step gives 1*59+43 = 102 and the second gives 102*59+43 = 6061; later steps wrap
        // around silently on int overflow.
        final int PRIME = 59;
        int result = 1;
        final Object $progressReportId = this.getProgressReportId();
        result = result * PRIME + ($progressReportId == null ? 43 : $progressReportId.hashCode());
        final Object $planTaskId = this.getPlanTaskId();
        result = result * PRIME + ($planTaskId == null ? 43 : $planTaskId.hashCode());
        final Object $reportUser = this.getReportUser();
        result = result * PRIME + ($reportUser == null ? 43 : $reportUser.hashCode());
        final Object $reportTime = this.getReportTime();
        result = result * PRIME + ($reportTime == null ? 43 : $reportTime.hashCode());
        final Object $reportNumber = this.getReportNumber();
        // The Double hash is derived from the bit pattern, which matches the Double.equals rule
        // used in equals.
        result = result * PRIME + ($reportNumber == null ? 43 : $reportNumber.hashCode());
        final Object $taskType = this.getTaskType();
        result = result * PRIME + ($taskType == null ? 43 : $taskType.hashCode());
        final Object $targetFinish = this.getTargetFinish();
        result = result * PRIME + ($targetFinish == null ? 43 : $targetFinish.hashCode());
        final Object $stateDescribe = this.getStateDescribe();
        result = result * PRIME + ($stateDescribe == null ? 43 : $stateDescribe.hashCode());
        final Object $attachmentId = this.getAttachmentId();
        result = result * PRIME + ($attachmentId == null ? 43 : $attachmentId.hashCode());
        final Object $reportUserName = this.getReportUserName();
        result = result * PRIME + ($reportUserName == null ? 43 : $reportUserName.hashCode());
        final Object $meteringUnit = this.getMeteringUnit();
        result = result * PRIME + ($meteringUnit == null ? 43 : $meteringUnit.hashCode());
        return result;
    }
}
