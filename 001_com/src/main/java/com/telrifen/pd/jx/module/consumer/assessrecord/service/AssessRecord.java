/*
 * Entity that MyBatis-Plus maps to the jx_assess_record table, one row per scorer's score and
 * weight for a plan task and an achievements plan. Lombok generates the accessors, and its setters
 * return this so calls can be chained. The isSubmit field is meant to hold IS_SUBMIT_OK (1) or
 * IS_SUBMIT_NO (2).
 */
package com.telrifen.pd.jx.module.consumer.assessrecord.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * <p>
 * 测评结果表
 * </p>
 */
@Data
@Accessors(chain = true)
@TableName("jx_assess_record")
@EqualsAndHashCode
@ToString
public class AssessRecord implements Serializable {

    /**
     * Fixed serialization id, so serialized records stay readable while it is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** 已提交 */
    public static final int IS_SUBMIT_OK=1;

    /** 未提交 */
    public static final int IS_SUBMIT_NO=2;




    @TableId(value = "ASSESS_RECORD_ID")
    private String assessRecordId;
    /**
     * 不同类型人为登录账户区分不同评分人
     */
    @TableField("LEVEL_NAME")
    private String levelName;
    /**
     * 测评专家名字
     */
    @TableField("SCORER")
    private String scorer;
    /**
     * 测评专家评定的成绩
     */
    @TableField("SCORE")
    private Double score;
    /**
     * 测评专家权重
     */
    @TableField("WEIGHT")
    private Integer weight;
    /**
     * 该分数是否已经提交并核准（1表示是2表示否）
     */
    @TableField("IS_SUBMIT")
    private Integer isSubmit;
    /**
     * 指关部门任务
     */
    @TableField("PLAN_TASK_ID")
    private String planTaskId;
    /**
     * 绩效目标
     */
    @TableField("ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;


}
