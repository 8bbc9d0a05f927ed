/*
 * Maps one row of jx_task_awarded_medal, recording a single award event: who granted it, to whom,
 * why, when, the plan task it concerns and the MY_MEDAL_ID that links it to a MyMedal row. Lombok
 * @Data supplies getters, equals/hashCode and toString, while the hand-written setters return this
 * so an award can be filled in one chain. grantTime uses the same "yyyy-MM-dd HH:mm:ss" pattern
 * for Jackson JSON output and Spring request binding, so the text a client receives is the format
 * it must send back.
 */
package com.telrifen.pd.jx.module.consumer.mymedal.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 任务颁发奖章
 * </p>
 *
 *
 */
@Data
@TableName("jx_task_awarded_medal")
public class TaskAwardedMedal implements Serializable {

    /**
     * Fixed so serialized instances stay readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 任务颁发奖章ID
     */
    @TableId("TASK_AWARDED_MEDAL_ID")
    private String taskAwardedMedalId;

    /**
     * 授予原因
     */
    @TableField("GRANT_REASON")
    private String grantReason;
    /**
     * 授予人
     */
    @TableField("GRANT_USER")
    private String grantUser;
    /**
     * 授予时间
     */
    @TableField("GRANT_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime grantTime;
    /**
     * 获得者
     */
    @TableField("GRANTEE")
    private String grantee;
    /**
     * 任务ID
     */
    @TableField("PLAN_TASK_ID")
    private String planTaskId;
    /**
     * 我的奖章Id
     */
    @TableField("MY_MEDAL_ID")
    private String myMedalId;

    public TaskAwardedMedal setTaskAwardedMedalId(String taskAwardedMedalId) {
        this.taskAwardedMedalId = taskAwardedMedalId;
        return this;
    }

    public TaskAwardedMedal setGrantReason(String grantReason) {
        this.grantReason = grantReason;
        return this;
    }

    public TaskAwardedMedal setGrantUser(String grantUser) {
        this.grantUser = grantUser;
        return this;
    }

    /**
     * The value is a LocalDateTime, so it carries no zone of its own; the zone only appears in the
     * JSON formatting annotation.
     */
    public TaskAwardedMedal setGrantTime(LocalDateTime grantTime) {
        this.grantTime = grantTime;
        return this;
    }

    public TaskAwardedMedal setGrantee(String grantee) {
        this.grantee = grantee;
        return this;
    }

    public TaskAwardedMedal setPlanTaskId(String planTaskId){
        this.planTaskId = planTaskId;
        return this;
    }

    /**
     * Holds the key of the matching MyMedal row; nothing in this class checks that such a row
     * exists.
     */
    public TaskAwardedMedal setMyMedalId(String myMedalId){
        this.myMedalId = myMedalId;
        return this;
    }
}
