/*
 * Holds one task appeal record as MyBatis-Plus maps it. It covers the appellant's submission, its
 * acceptance, its handling, and the appellant's own agreement and opinion, keyed by the year and
 * object type. Three extra name fields ride along for display but are not table columns. Setters
 * return the instance so calls can be chained. The equals and hashCode methods both walk the same
 * 19 fields in the same order, so two instances match only when every stored value, including the
 * display names, matches.
 */
package com.telrifen.pd.jx.module.consumer.appeal.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 任务申诉。
 *
 * 数据表：jx_task_appeal
 */
@TableName("jx_task_appeal")
public class TaskAppeal  implements Serializable {
    /**
     * Fixed at 1, so Java's serialization version check still accepts previously serialized
     * instances after fields are added or removed; only incompatible type changes will then fail
     * at read time.
     */
    private static final long serialVersionUID = 1L;
    /*申诉ID*/
    @TableId(value="TASK_APPEAL_ID")
    private String taskAppealId;
    /*考核目标Id*/
    @TableField(value="ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;
    /*申诉理由*/
    @TableField(value="APPEAL_CAUSE")
    private String appealCause;
    /*申诉人ID*/
    @TableField(value="APPEAL_USER")
    private String appealUser;
    /*申诉提交时间*/
    @TableField(value="APPEAL_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime appealTime;
    /*申诉受理原因*/
    @TableField(value="ACCEPT_REASON")
    private String acceptReason;
    /*申诉受理人*/
    @TableField(value="ACCEPT_USER")
    private String acceptUser;
    /*申诉回复时间*/
    @TableField(value="REPLY_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime replyTime;
    /*申诉状态*/
    @TableField(value="APPEAL_STATE")
    private Integer appealState;
    /*处理意见*/
    @TableField(value="HANDLE_OPINION")
    private String handleOpinion;
    /*处理人Id*/
    @TableField(value="HANDLE")
    private String handle;
    /*处理时间*/
    @TableField(value="PROCESSING_TIME")
    private LocalDateTime processingTime;
    /*本人是否同意*/
    @TableField(value="IS_ONESELF_AGREE")
    private Integer isOneselfAgree;
    /*本人意见*/
    @TableField(value="ONESELF_OPINION")
    private String oneselfOpinion;
    /*年度*/
    @TableField(value="YEAR")
    private Integer year;
    /*对象类型*/
    @TableField(value="OBJECT_TYPE")
    private Integer objectType;

    /**
     * With exist = false, MyBatis-Plus leaves this out of generated SQL, so the base mapper
     * neither selects nor writes it and it stays null unless a caller or custom query fills it.
     */
    @TableField(exist = false)
    private  String achievementsPlanName;

    /**
     * Not a column, like the plan name above; it only carries a display name next to the
     * appealUser id and is null after a plain select.
     */
    @TableField(exist = false)
    private String appealUserName;

    /**
     * Not a column either; it pairs with acceptUser in the same way and must be set by whoever
     * loads the record.
     */
    @TableField(exist = false)
    private String acceptUserName;

    public String getTaskAppealId() {
        return taskAppealId;
    }

    public String getAchievementsPlanId() {
        return achievementsPlanId;
    }

    public String getAppealCause() {
        return appealCause;
    }

    public String getAppealUser() {
        return appealUser;
    }

    /**
     * The field's Jackson pattern means this value goes out in JSON as "yyyy-MM-dd HH:mm:ss", and
     * the DateTimeFormat pattern lets Spring bind the same text from request parameters.
     */
    public LocalDateTime getAppealTime() {
        return appealTime;
    }

    public String getAcceptReason() {
        return acceptReason;
    }

    public String getAcceptUser() {
        return acceptUser;
    }

    public LocalDateTime getReplyTime() {
        return replyTime;
    }

    public Integer getAppealState() {
        return appealState;
    }

    public String getHandleOpinion() {
        return handleOpinion;
    }

    public String getHandle() {
        return handle;
    }

    /**
     * Unlike appealTime and replyTime, processingTime declares no JsonFormat or DateTimeFormat, so
     * its JSON and request-binding format follow whatever defaults the application configures
     * rather than the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    public LocalDateTime getProcessingTime() {
        return processingTime;
    }

    public Integer getIsOneselfAgree() {
        return isOneselfAgree;
    }

    public String getOneselfOpinion() {
        return oneselfOpinion;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public String getAchievementsPlanName() {
        return achievementsPlanName;
    }

    public String getAppealUserName() {
        return appealUserName;
    }

    public String getAcceptUserName() {
        return acceptUserName;
    }

    /**
     * Returns this rather than void, so a record can be built in one expression, e.g. new
     * TaskAppeal().setAchievementsPlanId(p).setAppealCause(c).setAppealTime(t).
     */
    public TaskAppeal setTaskAppealId(String taskAppealId) {
        this.taskAppealId = taskAppealId;
        return this;
    }

    public TaskAppeal setAchievementsPlanId(String achievementsPlanId) {
        this.achievementsPlanId = achievementsPlanId;
        return this;
    }

    public TaskAppeal setAppealCause(String appealCause) {
        this.appealCause = appealCause;
        return this;
    }

    public TaskAppeal setAppealUser(String appealUser) {
        this.appealUser = appealUser;
        return this;
    }

    public TaskAppeal setAppealTime(LocalDateTime appealTime) {
        this.appealTime = appealTime;
        return this;
    }

    public TaskAppeal setAcceptReason(String acceptReason) {
        this.acceptReason = acceptReason;
        return this;
    }

    public TaskAppeal setAcceptUser(String acceptUser) {
        this.acceptUser = acceptUser;
        return this;
    }

    public TaskAppeal setReplyTime(LocalDateTime replyTime) {
        this.replyTime = replyTime;
        return this;
    }

    /**
     * Stores the state as a plain Integer with no range check, so any value, including null, is
     * accepted here.
     */
    public TaskAppeal setAppealState(Integer appealState) {
        this.appealState = appealState;
        return this;
    }

    public TaskAppeal setHandleOpinion(String handleOpinion) {
        this.handleOpinion = handleOpinion;
        return this;
    }

    public TaskAppeal setHandle(String handle) {
        this.handle = handle;
        return this;
    }

    public TaskAppeal setProcessingTime(LocalDateTime processingTime) {
        this.processingTime = processingTime;
        return this;
    }

    public TaskAppeal setIsOneselfAgree(Integer isOneselfAgree) {
        this.isOneselfAgree = isOneselfAgree;
        return this;
    }

    public TaskAppeal setOneselfOpinion(String oneselfOpinion) {
        this.oneselfOpinion = oneselfOpinion;
        return this;
    }

    public TaskAppeal setYear(Integer year) {
        this.year = year;
        return this;
    }

    public TaskAppeal setObjectType(Integer objectType) {
        this.objectType = objectType;
        return this;
    }

    /**
     * Only in-memory: a value set here is not persisted by the base mapper, but it does take part
     * in equals and hashCode.
     */
    public TaskAppeal setAchievementsPlanName(String achievementsPlanName) {
        this.achievementsPlanName = achievementsPlanName;
        return this;
    }

    public TaskAppeal setAppealUserName(String appealUserName) {
        this.appealUserName = appealUserName;
        return this;
    }

    public TaskAppeal setAcceptUserName(String acceptUserName) {
        this.acceptUserName = acceptUserName;
        return this;
    }

    @Override
    public String toString() {
        // Prints all 19 fields through their getters, including free-text fields such as the
        // appeal cause and opinions; null fields appear as the text "null".
        return "TaskAppeal(taskAppealId=" + this.getTaskAppealId() + ", achievementsPlanId=" + this.getAchievementsPlanId() + ", appealCause=" + this.getAppealCause() + ", appealUser=" + this.getAppealUser() + ", appealTime=" + this.getAppealTime() + ", acceptReason=" + this.getAcceptReason() + ", acceptUser=" + this.getAcceptUser() + ", replyTime=" + this.getReplyTime() + ", appealState=" + this.getAppealState() + ", handleOpinion=" + this.getHandleOpinion() + ", handle=" + this.getHandle() + ", processingTime=" + this.getProcessingTime() + ", isOneselfAgree=" + this.getIsOneselfAgree() + ", oneselfOpinion=" + this.getOneselfOpinion() + ", year=" + this.getYear() + ", objectType=" + this.getObjectType() + ", achievementsPlanName=" + this.getAchievementsPlanName() + ", appealUserName=" + this.getAppealUserName() + ", acceptUserName=" + this.getAcceptUserName() + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Same reference short-circuits to true before any field is read.
        if (o == this) return true;
        // Rejects null and any object that is not a TaskAppeal or subclass of it.
        if (!(o instanceof TaskAppeal)) return false;
        TaskAppeal other = (TaskAppeal) o;
        // Asking the other object whether it accepts this one keeps the result symmetric: a
        // subclass that overrides canEqual to require its own type will refuse a plain TaskAppeal
        // both ways round.
        if (!other.canEqual((Object) this)) return false;
        Object this$taskAppealId = this.getTaskAppealId();
        Object other$taskAppealId = other.getTaskAppealId();
        // Null-safe comparison: two nulls count as equal, one null against a value counts as
        // different, otherwise the field's own equals decides; every later field check follows
        // this pattern.
        if (this$taskAppealId == null ? other$taskAppealId != null : !this$taskAppealId.equals(other$taskAppealId))
            return false;
        Object this$achievementsPlanId = this.getAchievementsPlanId();
        Object other$achievementsPlanId = other.getAchievementsPlanId();
        if (this$achievementsPlanId == null ? other$achievementsPlanId != null : !this$achievementsPlanId.equals(other$achievementsPlanId))
            return false;
        Object this$appealCause = this.getAppealCause();
        Object other$appealCause = other.getAppealCause();
        if (this$appealCause == null ? other$appealCause != null : !this$appealCause.equals(other$appealCause))
            return false;
        Object this$appealUser = this.getAppealUser();
        Object other$appealUser = other.getAppealUser();
        if (this$appealUser == null ? other$appealUser != null : !this$appealUser.equals(other$appealUser))
            return false;
        Object this$appealTime = this.getAppealTime();
        Object other$appealTime = other.getAppealTime();
        if (this$appealTime == null ? other$appealTime != null : !this$appealTime.equals(other$appealTime))
            return false;
        Object this$acceptReason = this.getAcceptReason();
        Object other$acceptReason = other.getAcceptReason();
        if (this$acceptReason == null ? other$acceptReason != null : !this$acceptReason.equals(other$acceptReason))
            return false;
        Object this$acceptUser = this.getAcceptUser();
        Object other$acceptUser = other.getAcceptUser();
        if (this$acceptUser == null ? other$acceptUser != null : !this$acceptUser.equals(other$acceptUser))
            return false;
        Object this$replyTime = this.getReplyTime();
        Object other$replyTime = other.getReplyTime();
        if (this$replyTime == null ? other$replyTime != null : !this$replyTime.equals(other$replyTime))
            return false;
        // appealState is an Integer, so Integer.equals compares values, not references; 1 and 1
        // match even when they are distinct boxed objects.
        Object this$appealState = this.getAppealState();
        Object other$appealState = other.getAppealState();
        if (this$appealState == null ? other$appealState != null : !this$appealState.equals(other$appealState))
            return false;
        Object this$handleOpinion = this.getHandleOpinion();
        Object other$handleOpinion = other.getHandleOpinion();
        if (this$handleOpinion == null ? other$handleOpinion != null : !this$handleOpinion.equals(other$handleOpinion))
            return false;
        Object this$handle = this.getHandle();
        Object other$handle = other.getHandle();
        if (this$handle == null ? other$handle != null : !this$handle.equals(other$handle)) return false;
        Object this$processingTime = this.getProcessingTime();
        Object other$processingTime = other.getProcessingTime();
        if (this$processingTime == null ? other$processingTime != null : !this$processingTime.equals(other$processingTime))
            return false;
        Object this$isOneselfAgree = this.getIsOneselfAgree();
        Object other$isOneselfAgree = other.getIsOneselfAgree();
        if (this$isOneselfAgree == null ? other$isOneselfAgree != null : !this$isOneselfAgree.equals(other$isOneselfAgree))
            return false;
        Object this$oneselfOpinion = this.getOneselfOpinion();
        Object other$oneselfOpinion = other.getOneselfOpinion();
        if (this$oneselfOpinion == null ? other$oneselfOpinion != null : !this$oneselfOpinion.equals(other$oneselfOpinion))
            return false;
        Object this$year = this.getYear();
        Object other$year = other.getYear();
        if (this$year == null ? other$year != null : !this$year.equals(other$year)) return false;
        Object this$objectType = this.getObjectType();
        Object other$objectType = other.getObjectType();
        if (this$objectType == null ? other$objectType != null : !this$objectType.equals(other$objectType))
            return false;
        // The three non-column name fields are compared too, so two records with the same
        // taskAppealId and identical columns are unequal if one has appealUserName filled and the
        // other has it null.
        Object this$achievementsPlanName = this.getAchievementsPlanName();
        Object other$achievementsPlanName = other.getAchievementsPlanName();
        if (this$achievementsPlanName == null ? other$achievementsPlanName != null : !this$achievementsPlanName.equals(other$achievementsPlanName))
            return false;
        Object this$appealUserName = this.getAppealUserName();
        Object other$appealUserName = other.getAppealUserName();
        if (this$appealUserName == null ? other$appealUserName != null : !this$appealUserName.equals(other$appealUserName))
            return false;
        Object this$acceptUserName = this.getAcceptUserName();
        Object other$acceptUserName = other.getAcceptUserName();
        if (this$acceptUserName == null ? other$acceptUserName != null : !this$acceptUserName.equals(other$acceptUserName))
            return false;
        // Reached only when all 19 fields matched.
        return true;
    }

    /**
     * Subclasses that add state can override this to return false for plain TaskAppeal instances,
     * keeping equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TaskAppeal;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        // Starts at 1 and, for each field in turn, multiplies by 59 and adds the field's hash or
        // 43 when it is null. With taskAppealId and achievementsPlanId both null, the first two
        // steps give 1*59+43 = 102, then 102*59+43 = 6061. Later steps overflow int and wrap
        // silently, which is harmless for a hash.
        int result = 1;
        Object $taskAppealId = this.getTaskAppealId();
        // Uses the same fields as equals, so equal instances always get equal hash codes.
        result = result * 59 + ($taskAppealId == null ? 43 : $taskAppealId.hashCode());
        Object $achievementsPlanId = this.getAchievementsPlanId();
        result = result * 59 + ($achievementsPlanId == null ? 43 : $achievementsPlanId.hashCode());
        Object $appealCause = this.getAppealCause();
        result = result * 59 + ($appealCause == null ? 43 : $appealCause.hashCode());
        Object $appealUser = this.getAppealUser();
        result = result * 59 + ($appealUser == null ? 43 : $appealUser.hashCode());
        Object $appealTime = this.getAppealTime();
        result = result * 59 + ($appealTime == null ? 43 : $appealTime.hashCode());
        Object $acceptReason = this.getAcceptReason();
        result = result * 59 + ($acceptReason == null ? 43 : $acceptReason.hashCode());
        Object $acceptUser = this.getAcceptUser();
        result = result * 59 + ($acceptUser == null ? 43 : $acceptUser.hashCode());
        Object $replyTime = this.getReplyTime();
        result = result * 59 + ($replyTime == null ? 43 : $replyTime.hashCode());
        Object $appealState = this.getAppealState();
        result = result * 59 + ($appealState == null ? 43 : $appealState.hashCode());
        Object $handleOpinion = this.getHandleOpinion();
        result = result * 59 + ($handleOpinion == null ? 43 : $handleOpinion.hashCode());
        Object $handle = this.getHandle();
        result = result * 59 + ($handle == null ? 43 : $handle.hashCode());
        Object $processingTime = this.getProcessingTime();
        result = result * 59 + ($processingTime == null ? 43 : $processingTime.hashCode());
        Object $isOneselfAgree = this.getIsOneselfAgree();
        result = result * 59 + ($isOneselfAgree == null ? 43 : $isOneselfAgree.hashCode());
        Object $oneselfOpinion = this.getOneselfOpinion();
        result = result * 59 + ($oneselfOpinion == null ? 43 : $oneselfOpinion.hashCode());
        Object $year = this.getYear();
        result = result * 59 + ($year == null ? 43 : $year.hashCode());
        Object $objectType = this.getObjectType();
        result = result * 59 + ($objectType == null ? 43 : $objectType.hashCode());
        Object $achievementsPlanName = this.getAchievementsPlanName();
        // Display-only name fields feed the hash as well, so setting a name on an instance already
        // stored in a HashSet or used as a HashMap key changes its hash and the collection can no
        // longer find it.
        result = result * 59 + ($achievementsPlanName == null ? 43 : $achievementsPlanName.hashCode());
        Object $appealUserName = this.getAppealUserName();
        result = result * 59 + ($appealUserName == null ? 43 : $appealUserName.hashCode());
        Object $acceptUserName = this.getAcceptUserName();
        result = result * 59 + ($acceptUserName == null ? 43 : $acceptUserName.hashCode());
        // The result depends on all current field values and is recomputed on each call, not
        // cached.
        return result;
    }
}
