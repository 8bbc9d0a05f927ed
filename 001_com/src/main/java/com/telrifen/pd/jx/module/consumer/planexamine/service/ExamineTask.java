/*
 * MyBatis-Plus entity for table jx_examine_task: one approval step of a recommendation plan,
 * naming the position that reviews it and its place in the sequence by examineOrderNum. Setters
 * chain, since @Accessors(chain = true) makes them return this, and examineName is marked exist =
 * false so it maps to no column.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@ToString
@TableName("jx_examine_task")
public class ExamineTask implements Serializable {

    private static final long serialVersionUID = 1L;
    @TableId("EXAMINE_TASK_ID")
    private String examineTaskId;
    //专家推荐计划id
    @TableField("PLAN_EXAMINE_ID")
    private String planExamineId;
    //审批顺序
    @TableField("EXAMINE_ORDER_NUM")
    private Integer examineOrderNum;
    //审批流程岗位
    @TableField("EXAMINE_POSITION")
    private String examinePosition;
    //批次名称
    @TableField("LEVEL_NAME")
    private String levelName;
    //审核岗位名称
    @TableField(exist = false)
    private String examineName;
}
