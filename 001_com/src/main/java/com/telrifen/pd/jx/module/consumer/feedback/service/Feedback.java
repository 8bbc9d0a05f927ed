/*
 * Maps one jx_feedback row: a feedback interview in one window, named by the timing rule and
 * timing-detail ids, between feedbackUser and objectId, both position-user ids. feedbackState
 * takes values 1, 2 or 3; launchTime and replyTime record when the interview was launched and
 * confirmed, and isAgree with oneselfOpinion holds the object's reply. relevancePlanId and
 * relevancePlanName are plain comma-separated strings with no parsing here. The four name and
 * avatar fields are marked exist = false, so they are null unless code fills them after loading.
 */
package com.telrifen.pd.jx.module.consumer.feedback.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 绩效反馈实体：每个反馈期内上级（feedbackUser）对一个对象（objectId）的一次反馈面谈
 */
@Data
@Accessors(chain = true)
@TableName("jx_feedback")
public class Feedback implements Serializable {

    /**
     * A fixed serialVersionUID keeps the class's serialization identity stable, so adding or
     * removing fields does not alone make earlier serialized feedback rows unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 反馈ID
     */
    @TableId("FEEDBACK_ID")
    private String feedbackId;

    /**
     * 反馈期名称，如 2024年度
     */
    @TableField("FEEDBACK_NAME")
    private String feedbackName;

    /**
     * 计时规则ID
     */
    @TableField("FEEDBACK_CYCLE_TIME_ID")
    private String feedbackCycleTimeId;

    /**
     * 计时明细ID
     */
    @TableField("FEEDBACK_DATE_DETAILED_ID")
    private String feedbackDateDetailedId;

    /**
     * 周期类型：1年度 2季度 3月度
     */
    @TableField("CYCLE_TIME_TYPE")
    private Integer cycleTimeType;

    /**
     * 年份
     */
    @TableField("YEAR")
    private Integer year;

    /**
     * 时间描述
     */
    @TableField("TIME_DESCRIBE")
    private Integer timeDescribe;

    /**
     * 反馈开始时间
     */
    @TableField("FEEDBACK_START_DATE")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime feedbackStartDate;

    /**
     * 反馈开启状态：1已开启
     */
    @TableField("FEEDBACK_OPEN_STATE")
    private Integer feedbackOpenState;

    /**
     * 反馈状态：1未提交 2已发起未确认 3已确认
     */
    @TableField("FEEDBACK_STATE")
    private Integer feedbackState;

    /**
     * 对象类型：1人员 2组织
     */
    @TableField("OBJECT_TYPE")
    private Integer objectType;

    /**
     * 对象组ID
     */
    @TableField("OBJECT_GROUP_ID")
    private String objectGroupId;

    /**
     * 反馈对象（岗位人员ID）
     */
    @TableField("OBJECT_ID")
    private String objectId;

    /**
     * 对象所属组织ID
     */
    @TableField("ORG_ID")
    private String orgId;

    /**
     * 反馈人，对象的直接上级（岗位人员ID）
     */
    @TableField("FEEDBACK_USER")
    private String feedbackUser;

    /**
     * 发起时间
     */
    @TableField("LAUNCH_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime launchTime;

    /**
     * 确认时间
     */
    @TableField("REPLY_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime replyTime;

    /**
     * 总体评价
     */
    @TableField("OVERALL_EVALUATION")
    private String overallEvaluation;

    /**
     * 改进建议
     */
    @TableField("SUGGESTIONS")
    private String suggestions;

    /**
     * 本人意见
     */
    @TableField("ONESELF_OPINION")
    private String oneselfOpinion;

    /**
     * 是否同意：1同意 2不同意
     */
    @TableField("IS_AGREE")
    private Integer isAgree;

    /**
     * 关联计划名称，逗号分隔
     */
    @TableField("RELEVANCE_PLAN_NAME")
    private String relevancePlanName;

    /**
     * 关联计划ID，逗号分隔
     */
    @TableField("RELEVANCE_PLAN_ID")
    private String relevancePlanId;

    /**
     * 反馈人姓名
     */
    @TableField(exist = false)
    private String feedbackUserName;

    /**
     * 反馈对象姓名
     */
    @TableField(exist = false)
    private String objectName;

    /**
     * 反馈人头像
     */
    @TableField(exist = false)
    private String feedbackHeadSculpture;

    /**
     * 反馈对象头像
     */
    @TableField(exist = false)
    private String objectHeadSculpture;
}
