/*
 * Maps one like row in table jx_task_fabulous: its id, the liker's position id, the like time and
 * the task id. The time is parsed from and rendered to JSON as yyyy-MM-dd HH:mm:ss in GMT+8. Name,
 * post and head picture are marked exist = false, so they are never read from or written to the
 * table and are set only when the mobile list endpoint fills them. Lombok generates accessors, and
 * its setters return this so calls can be chained.
 */
package com.telrifen.pd.jx.module.consumer.taskfabulous.service;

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

/**
 *  任务点赞实体类
 */
@TableName("jx_task_fabulous")
@Data
@Accessors(chain = true)
@ToString
public class TaskFabulous implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 任务点赞id
     */
    @TableId(value = "TASK_FABULOUS_ID")
    private String taskFabulousId;

    /**
     * 点赞人
     */
    @TableField("FABULOUS_USER")
    private String fabulousUser;

    /**
     * 点赞时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @TableField("FABULOUS_TIME")
    private LocalDateTime fabulousTime;

    /**
     * 任务id
     */
    @TableField("PLAN_TASK_ID")
    private String planTaskId;

    /**
     * 点赞人姓名
     */
    @TableField(exist = false)
    private String userName;

    /**
     * 点赞人职位
     */
    @TableField(exist = false)
    private String postName;

    /**
     * 点赞人头像
     */
    @TableField(exist = false)
    private String headSculpture;
}
