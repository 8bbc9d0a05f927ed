package com.telrifen.pd.jx.module.consumer.taskunreadlink.service;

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
 * 任务未读消息关联实体：一个岗位人员在一个任务上某类消息的未读计数
 */
@Data
@Accessors(chain = true)
@TableName("jx_task_unread_link")
public class TaskUnreadLink implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息类型：1进展汇报 2任务沟通 3状态变更
     */
    public static final Integer[] NEWS_TYPE = {1, 2, 3};

    /**
     * 未读消息关联ID
     */
    @TableId("TASK_UNREAD_LINK_ID")
    private String taskUnreadLinkId;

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
     * 消息类型，见 NEWS_TYPE
     */
    @TableField("NEWS_TYPE")
    private Integer newsType;

    /**
     * 未读条数
     */
    @TableField("UNREAD_NUM")
    private Integer unreadNum;

    /**
     * 是否已读：1已读 2未读
     */
    @TableField("IS_READ")
    private Integer isRead;

    /**
     * 最近一条未读消息的时间
     */
    @TableField("NEWS_DATE")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime newsDate;
}
