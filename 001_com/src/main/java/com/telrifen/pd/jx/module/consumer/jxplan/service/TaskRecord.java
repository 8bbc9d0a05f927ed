/*
 * Maps one row of the jx_task_record table to an object through MyBatis-Plus annotations, with
 * Lombok generating accessors whose setters return the instance so calls can be chained. A record
 * is usually built with the seven-argument constructor, and fillTypeName later derives a display
 * label from the stored type code.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

@TableName("jx_task_record")
@Data
@Accessors(chain = true)
public class TaskRecord {

    /**
     * 新增记录
     */
    public static final Integer TYPE_ADD = 1;

    /**
     * 删除记录
     */
    public static final Integer TYPE_DELETE = 2;

    /**
     * 任务记录Id
     */
    @TableId(value = "RECORD_ID")
    private String recordId;

    /**
     * 成果计划Id
     */
    @TableField(value = "ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

    /**
     * 任务Id
     */
    @TableField(value = "TASK_ID")
    private String taskId;

    /**
     * 任务名称
     */
    @TableField(value = "TASK_NAME")
    private String taskName;

    /**
     * 记录名称
     */
    @TableField(value = "RECORD_NAME")
    private String recordName;

    /**
     * 记录用户
     */
    @TableField(value = "RECORD_USER")
    private String recordUser;

    /**
     * 记录类型
     */
    @TableField(value = "RECORD_TYPE")
    private Integer recordType;

    /**
     * 记录时间
     */
    @TableField(value = "RECORD_TIME")
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime recordTime;

    /**
     * Not a database column; every instance starts with the fixed value "taskRecord" unless a
     * setter changes it.
     */
    @TableField(exist = false)
    private String objectType = "taskRecord";

    /**
     * Not stored in the table; it stays null until fillTypeName sets it from recordType.
     */
    @TableField(exist = false)
    private String recordTypeName;

    public TaskRecord() {
    }

    /**
     * recordId is not set here, so it stays null until something assigns it.
     */
    public TaskRecord(String achievementsPlanId, String taskId, String taskName, String recordName, String recordUser, Integer recordType, LocalDateTime recordTime) {
        this.achievementsPlanId = achievementsPlanId;
        this.taskId = taskId;
        this.taskName = taskName;
        this.recordName = recordName;
        this.recordUser = recordUser;
        this.recordType = recordType;
        this.recordTime = recordTime;
    }

    /**
     * Calling equals on the constant avoids a NullPointerException when recordType is null. For
     * example, recordType 2 gives "删除". Any value other than 1 or 2, including null, throws a
     * RuntimeException, so call this only on records with a valid type.
     */
    public void fillTypeName() {
        if(TYPE_ADD.equals(this.recordType)) {
            this.recordTypeName = "新增";
        } else if(TYPE_DELETE.equals(this.recordType)) {
            this.recordTypeName = "删除";
        } else {
            throw new RuntimeException("记录类型异常");
        }
    }
}
