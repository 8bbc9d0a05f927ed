/*
 * Maps one jx_task_follow row, linking a position-user id to a plan task with followType 1 or 2.
 * Unlike the LocalDateTime fields elsewhere, followTime is a java.util.Date, which is an instant.
 * The JsonFormat timezone therefore converts it to GMT+8 wall time when writing JSON. userName,
 * postName and headSculpture are marked exist = false.
 */
package com.telrifen.pd.jx.module.consumer.taskfollow.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 绩效任务关注实体：一个岗位人员对一个任务的关注（1关注中）或推荐关注/已取消（2）
 */
@Data
@Accessors(chain = true)
@TableName("jx_task_follow")
public class TaskFollow implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized follows readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 任务关注ID
     */
    @TableId("TASK_FOLLOW_ID")
    private String taskFollowId;

    /**
     * 任务ID
     */
    @TableField("PLAN_TASK_ID")
    private String planTaskId;

    /**
     * 关注人（岗位人员ID）
     */
    @TableField("FOLLOW_USER")
    private String followUser;

    /**
     * 关注类型：1关注 2取消关注或推荐关注
     */
    @TableField("FOLLOW_TYPE")
    private Integer followType;

    /**
     * 关注时间
     */
    @TableField("FOLLOW_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date followTime;

    /**
     * 关注人姓名
     */
    @TableField(exist = false)
    private String userName;

    /**
     * 关注人岗位名称
     */
    @TableField(exist = false)
    private String postName;

    /**
     * 关注人头像
     */
    @TableField(exist = false)
    private String headSculpture;
}
