/*
 * MyBatis-Plus entity for table jx_examine_history, holding one approval action on a
 * recommendation plan, tied to it by planExamineId and placed by examineOrderNum and currentRound.
 * Lombok generates accessors, equals/hashCode and toString, and setters return this so they can be
 * chained. examineTime uses yyyy-MM-dd HH:mm:ss both for JSON output in GMT+8 and for request
 * binding.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@Accessors(chain = true)
@ToString
@TableName("jx_examine_history")
public class ExamineHistory implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * String primary key on EXAMINE_HISTORY_ID.
     */
    @TableId("EXAMINE_HISTORY_ID")
    private String examineHistoryId;
    //审批时间
    @TableField("EXAMINE_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime examineTime;
    //审批人
    @TableField("HANDLE_USER")
    private String handleUser;
    //审批处理
    @TableField("EXAMINE_HANDLE")
    private Integer examineHandle;
    //审批顺序
    @TableField("EXAMINE_ORDER_NUM")
    private Integer examineOrderNum;
    //处理意见
    @TableField("HANDLE_OPINION")
    private String handleOpinion;
    //当前轮次
    @TableField("CURRENT_ROUND")
    private int currentRound;
    //推荐计划id
    @TableField("PLAN_EXAMINE_ID")
    private String planExamineId;
    /**
     * Maps LEVEL_NAME, the same column name ExamineTask uses for its batch name.
     */
    @TableField("LEVEL_NAME")
    private String levelName;
    /**
     * Marked exist = false, so it has no column and MyBatis-Plus neither selects nor writes it.
     */
    @TableField(exist = false)
    private String handleUserName;
}
