/*
 * Holds one state transition of a plan task as a row of jx_task_state_change: who changed it,
 * when, which kind of change and for which task. Five fields map to columns through MyBatis-Plus
 * annotations. changeUserName lives only in memory and is filled after loading, as the mobile
 * controller does from the user list. Setters return the instance so calls can be chained, and
 * equals, hashCode and toString all cover the same six fields.
 */
package com.telrifen.pd.jx.module.consumer.taskstate.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 状态变更类
 */

@TableName("jx_task_state_change")
public class TaskStateChange implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Codes written to changeHandle. The column keeps only the int, so readers map it back through
     * these constants.
     */
    public final static int CHANGE_HANDLE_CREATE = 0; // 创建任务
    public final static int CHANGE_HANDLE_START = 1; // 启动任务
    public final static int CHANGE_HANDLE_STOP = 2; // 停止任务
    public final static int CHANGE_HANDLE_TERMINATE = 3; // 终止任务
    public final static int CHANGE_HANDLE_FINISH = 4; // 完结任务
    public final static int CHANGE_HANDLE_UPDATE = 5; // 更新任务
    public final static int CHANGE_HANDLE_END = 6; // 结束任务

    /**
     * Primary key column. TableId tells MyBatis-Plus to use it for ID-based operations such as
     * getById and removeByIds.
     */
    @TableId("TASK_STATE_CHANGE_ID")
    private String taskStateChangeId;

    @TableField("CHANGE_USER")
    private String changeUser;

    /**
     * The same pattern drives JSON output through Jackson and request parameter binding through
     * Spring, so a value written out can be sent back in the same text form.
     */
    @TableField("CHANGE_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime changeTime;

    // 取值见 CHANGE_HANDLE_* 常量
    @TableField("CHANGE_HANDLE")
    private Integer changeHandle;

    @TableField("PLAN_TASK_ID")
    private String planTaskId;

    /**
     * Not a column. exist = false keeps this field out of MyBatis-Plus SQL, so it is null on every
     * loaded row until something sets it.
     */
    @TableField(exist = false)
    private String changeUserName;

    public String getTaskStateChangeId() {
        return taskStateChangeId;
    }

    public String getChangeUser() {
        return changeUser;
    }

    public LocalDateTime getChangeTime() {
        return changeTime;
    }

    public Integer getChangeHandle() {
        return changeHandle;
    }

    public String getPlanTaskId() {
        return planTaskId;
    }

    public String getChangeUserName() {
        return changeUserName;
    }

    public TaskStateChange setTaskStateChangeId(String taskStateChangeId) {
        this.taskStateChangeId = taskStateChangeId;
        return this;
    }

    public TaskStateChange setChangeUser(String changeUser) {
        this.changeUser = changeUser;
        return this;
    }

    public TaskStateChange setChangeTime(LocalDateTime changeTime) {
        this.changeTime = changeTime;
        return this;
    }

    public TaskStateChange setChangeHandle(Integer changeHandle) {
        this.changeHandle = changeHandle;
        return this;
    }

    public TaskStateChange setPlanTaskId(String planTaskId) {
        this.planTaskId = planTaskId;
        return this;
    }

    public TaskStateChange setChangeUserName(String changeUserName ) {
        this.changeUserName = changeUserName;
        return this;
    }

    @Override
    public String toString() {
        return "TaskStateChange(taskStateChangeId=" + this.getTaskStateChangeId() + ", changeUser=" + this.getChangeUser() + ", changeTime=" + this.getChangeTime() + ", changeHandle=" + this.getChangeHandle() + ", planTaskId=" + this.getPlanTaskId() +", changeUserName=" + this.getChangeUserName() + ")";
    }

    /**
     * Compares field by field and treats two nulls as equal. It also compares changeUserName, so
     * two loads of one row differ if only one of them had its name filled.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskStateChange )) return false;
        final TaskStateChange other = (TaskStateChange ) o;
        // canEqual lets a subclass refuse equality with a plain instance, which keeps equals
        // symmetric across the hierarchy.
        if (!other.canEqual((Object) this)) return false;
        final Object this$taskStateChangeId = this.getTaskStateChangeId();
        final Object other$taskStateChangeId = other.getTaskStateChangeId();
        if (this$taskStateChangeId == null ? other$taskStateChangeId != null : !this$taskStateChangeId.equals(other$taskStateChangeId)) return false;
        final Object this$changeUser = this.getChangeUser();
        final Object other$changeUser = other.getChangeUser();
        if (this$changeUser == null ? other$changeUser != null : !this$changeUser.equals(other$changeUser)) return false;
        final Object this$changeTime = this.getChangeTime();
        final Object other$changeTime = other.getChangeTime();
        if (this$changeTime == null ? other$changeTime != null : !this$changeTime.equals(other$changeTime)) return false;
        final Object this$changeHandle = this.getChangeHandle();
        final Object other$changeHandle = other.getChangeHandle();
        if (this$changeHandle == null ? other$changeHandle != null : !this$changeHandle.equals(other$changeHandle)) return false;
        final Object this$planTaskId = this.getPlanTaskId();
        final Object other$planTaskId = other.getPlanTaskId();
        if (this$planTaskId == null ? other$planTaskId != null : !this$planTaskId.equals(other$planTaskId)) return false;
        final Object this$changeUserName = this.getChangeUserName();
        final Object other$changeUserName = other.getChangeUserName();
        if (this$changeUserName == null ? other$changeUserName != null : !this$changeUserName.equals(other$changeUserName)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TaskStateChange ;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 + its hash, with 43 used for null, so with all fields
        // null the first two steps give 1*59+43 = 102 and 102*59+43 = 6061. Overflow simply wraps.
        // Because this covers the same fields as equals, equal objects hash alike.
        final int PRIME = 59;
        int result = 1;
        final Object $taskStateChangeId = this.getTaskStateChangeId();
        result = result * PRIME + ($taskStateChangeId == null ? 43 : $taskStateChangeId.hashCode());
        final Object $changeUser = this.getChangeUser();
        result = result * PRIME + ($changeUser == null ? 43 : $changeUser.hashCode());
        final Object $changeTime = this.getChangeTime();
        result = result * PRIME + ($changeTime == null ? 43 : $changeTime.hashCode());
        final Object $changeHandle = this.getChangeHandle();
        result = result * PRIME + ($changeHandle == null ? 43 : $changeHandle.hashCode());
        final Object $planTaskId = this.getPlanTaskId();
        result = result * PRIME + ($planTaskId == null ? 43 : $planTaskId.hashCode());
        final Object $changeUserName = this.getChangeUserName();
        result = result * PRIME + ($changeUserName == null ? 43 : $changeUserName.hashCode());
        return result;
    }
}
