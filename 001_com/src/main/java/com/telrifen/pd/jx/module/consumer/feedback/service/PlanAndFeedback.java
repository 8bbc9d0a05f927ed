/*
 * Entity for table jx_plan_and_feedback, linking one achievement plan id to one feedback id per
 * row; MyBatis-Plus maps each field to its named column, and setters return this for chaining.
 */
package com.telrifen.pd.jx.module.consumer.feedback.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@TableName("jx_plan_and_feedback")
@Data
@Accessors(chain = true)
public class PlanAndFeedback implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * No id type is given, so the global MyBatis-Plus id setting applies.
     */
    @TableId(value = "PLAN_AND_FEEDBACK_ID")
    private String planAndFeedbackId;

    @TableField(value = "ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

    @TableField(value = "FEEDBACK_ID")
    private String feedbackId;

}
