/*
 * Maps one row of jx_task_communicate, a message posted on a plan task by a user at a given time.
 * The two fields marked exist = false are not columns and are never written to the table. Callers
 * fill them after loading, as the mobile controller does from the user service. Lombok generates
 * accessors, and the chain option makes setters return the object.
 */
package com.telrifen.pd.jx.module.consumer.communicate.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * <p>
 * 工作任务沟通交流表
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("jx_task_communicate")
public class TaskCommunicate implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * 工作任务沟通交流Id
     */
    @TableId("TASK_COMMUNICATE_ID")
    private String taskCommunicateId;

    /**
     * 沟通交流时间
     */
    @TableField("COMMUNICATE_TIME")
    private Date communicateTime;

    /**
     * 沟通交流人
     */
    @TableField("COMMUNICATE_USER")
    private String communicateUser;

    /**
     * 沟通交流内容
     */
    @TableField("COMMUNICATE_CONTENT")
    private String communicateContent;

    /**
     * 计划批次任务ID
     */
    @TableField("PLAN_TASK_ID")
    private String planTaskId;

    /**
     * 沟通人员名字
     */
    @TableField(exist = false)
    private String communicateUserName;

    /**
     * 头像地址
     */
    @TableField(exist = false)
    private String headSculpture;



}
