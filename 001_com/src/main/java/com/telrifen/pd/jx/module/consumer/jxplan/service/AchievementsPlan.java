/*
 * Holds one row of the jx_achievements_plan table as a mutable bean that MyBatis-Plus maps column
 * by column, and that Jackson and Spring MVC convert to and from text. Each mapped field names its
 * column, while the eight fields marked exist = false are left out of generated SQL for callers to
 * fill after a query. Every setter returns the same instance, so several values can be set in one
 * chained expression. The public int constants give codes for plan type, open state and audit
 * state, but nothing in the class checks the stored Integers against them.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

@TableName(value = "jx_achievements_plan")
@Data
@EqualsAndHashCode
@ToString
@Accessors(chain = true)
public class AchievementsPlan implements Serializable {

    /**
     * Pinned at 1L so the JVM does not derive a version from the class shape. Adding fields keeps
     * old serialized forms loadable; an incompatible field change calls for a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 绩效计划
     */
    public static final int TYPE_PLAN = 1;
    /**
     * 绩效评估
     */
    public static final int TYPE_ASSESS = 2;
    /**
     * 绩效反馈
     */
    public static final int TYPE_FEEDBACK = 3;

    /**
     * 绩效开启状态  0关闭
     */
    public static final int OPEN_STATE_0 = 0;
    /**
     * 绩效开启状态  1开启
     */
    public static final int OPEN_STATE_1 = 1;
    /**
     * 绩效开启状态  2关闭单次
     */
    public static final int OPEN_STATE_2 = 2;

    /**
     * 计划审核状态 1 未提交
     */
    public static final int PLAN_STATE_UNCOMMIT = 1;
    /**
     * 计划审核状态 2 未审核
     */
    public static final int PLAN_STATE_UNEXAMINE = 2;
    /**
     * 计划审核状态 3 驳回
     */
    public static final int PLAN_STATE_REJECT = 3;
    /**
     * 计划审核状态 4 审核通过
     */
    public static final int PLAN_STATE_EXAMINE = 4;
    /**
     * 计划审核状态 5 无需评估
     */
    public static final int PLAN_STATE_NO_ASSESS = 5;
    /**
     * 计划审核状态 6 已评估
     */
    public static final int PLAN_STATE_ASSESS = 6;


    /**
     * id
     */
    @TableId(value = "ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

    /**
     * 年份
     */
    @TableField(value = "YEAR")
    private Integer year;

    /**
     * 周期时间描述
     */
    @TableField(value = "TIME_DESCRIBE")
    private Integer timeDescribe;

    /**
     * 计划名称
     */
    @TableField(value = "PLAN_NAME")
    private String planName;

    /**
     * 生成的对象id
     */
    @TableField(value = "OBJECT_ID")
    private String objectId;

    /**
     * 组织id
     */
    @TableField(value = "ORGANIZATION_ID")
    private String organizationId;

    /**
     * 岗位id
     */
    @TableField(value = "POST_ID")
    private String postId;

    /**
     * 对象类型: 0岗位，1组织，2组织岗位，3人员
     */
    @TableField(value = "OBJECT_TYPE")
    private Integer objectType;

    /**
     * 周期类型: 1年，2半年，3季度，4月，5周，6每天
     */
    @TableField(value = "CYCLE_TIME_TYPE")
    private Integer cycleTimeType;

    /**
     * 计划开始时间
     */
    @TableField(value = "PLAN_START_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planStartTime;

    /**
     * 计划结束时间
     */
    @TableField(value = "PLAN_END_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime planEndTime;

    /**
     * 计划审核状态
     */
    @TableField(value = "PLAN_AUDIT_STATE")
    private Integer planAuditState;

    /**
     * 绩效开启状态  0关闭 1开启 2关闭单次
     */
    @TableField(value = "PLAN_OPEN_STATE")
    private Integer planOpenState;

    /**
     * 计划详情id
     */
    @TableField(value = "PLAN_DATE_DETAILED_ID")
    private String planDateDetailedId;

    /**
     * 计划周期时间id
     */
    @TableField(value = "PLAN_CYCLE_TIME_ID")
    private String planCycleTimeId;

    /**
     * 评估开始时间
     */
    @TableField(value = "ASSESS_START_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime assessStartTime;

    /**
     * 评估结束时间
     */
    @TableField(value = "ASSESS_END_TIME")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private LocalDateTime assessEndTime;

    /**
     * 评估审核状态
     */
    @TableField(value = "ASSESS_AUDIT_STATE")
    private Integer assessAuditState;

    /**
     * 绩效开启状态  0关闭 1开启 2关闭单次
     */
    @TableField(value = "ASSESS_OPEN_STATE")
    private Integer assessOpenState;

    /**
     * 评估详情id
     */
    @TableField(value = "ASSESS_DATE_DETAILED_ID")
    private String assessDateDetailedId;

    /**
     * 评估周期时间id
     */
    @TableField(value = "ASSESS_CYCLE_TIME_ID")
    private String assessCycleTimeId;

    /**
     * 反馈状态 是否反馈
     */
    @TableField(value = "FEEDBACK_STATE")
    private Integer feedbackState;

    /**
     * 是否有否决项
     */
    @TableField(value = "IS_VETO")
    private Integer isVeto;

    /**
     * 否决项说明
     */
    @TableField(value = "VETO_EXPLAIN")
    private String vetoExplain;

    /**
     * object可能存在组的情况，该字段不为空
     */
    @TableField(value = "OBJECT_GROUP_ID")
    private String objectGroupId;

    /**
     * 发布状态 0正常 1强制停止
     */
    @TableField(value = "PUBLISH_STATE")
    private Integer publishState;

    //扩展属性
    @TableField(exist = false)
    private String orgName;
    /**
     * Like orgName above, this field is marked exist = false, so MyBatis-Plus leaves it out of its
     * generated SELECT, INSERT and UPDATE statements. After a generated query it stays null until
     * the caller sets it.
     */
    @TableField(exist = false)
    private String userName;
    @TableField(exist = false)
    private String postName;
    /**
     * Not tied to PLAN_STATE_* or any other constant in this class; its meaning rests on whatever
     * code sets it.
     */
    @TableField(exist = false)
    private Integer planStateByMe;
    /**
     * A boxed Double, so a missing score reads as null rather than 0.0; unboxing it in arithmetic
     * without a null check throws NullPointerException.
     */
    @TableField(exist = false)
    private Double score;
    @TableField(exist = false)
    private String level;
    /**
     * Kept apart from score; nothing in this class combines the two values.
     */
    @TableField(exist = false)
    private Double coefficient;
    @TableField(exist = false)
    private String headSculpture;

    public String getAchievementsPlanId() {
        return achievementsPlanId;
    }

    /**
     * Returns this so calls can chain, as in new
     * AchievementsPlan().setAchievementsPlanId(id).setYear(year). The id is stored as given, with
     * no format or null check.
     */
    public AchievementsPlan setAchievementsPlanId(String achievementsPlanId) {
        this.achievementsPlanId = achievementsPlanId;
        return this;
    }

    /**
     * 年份
     */
    public Integer getYear() {
        return year;
    }

    /**
     * 年份
     */
    public AchievementsPlan setYear(Integer year) {
        // Accepts any Integer, including null or negative values; no range check is made.
        this.year = year;
        return this;
    }

    /**
     * 周期时间描述
     */
    public Integer getTimeDescribe() {
        return timeDescribe;
    }

    /**
     * 周期时间描述
     */
    public AchievementsPlan setTimeDescribe(Integer timeDescribe) {
        this.timeDescribe = timeDescribe;
        return this;
    }

    /**
     * 计划名称
     */
    public String getPlanName() {
        return planName;
    }

    /**
     * 计划名称
     */
    public AchievementsPlan setPlanName(String planName) {
        this.planName = planName;
        return this;
    }

    /**
     * 生成的对象id
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * 生成的对象id
     */
    public AchievementsPlan setObjectId(String objectId) {
        // objectType says what kind of entity this id refers to, but the setter does not check
        // that the two agree.
        this.objectId = objectId;
        return this;
    }

    /**
     * 组织id
     */
    public String getOrganizationId() {
        return organizationId;
    }

    /**
     * 组织id
     */
    public AchievementsPlan setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
        return this;
    }

    /**
     * 岗位id
     */
    public String getPostId() {
        return postId;
    }

    /**
     * 岗位id
     */
    public AchievementsPlan setPostId(String postId) {
        this.postId = postId;
        return this;
    }

    /**
     * 对象类型: 0岗位，1组织，2组织岗位，3人员
     */
    public Integer getObjectType() {
        return objectType;
    }

    /**
     * 对象类型: 0岗位，1组织，2组织岗位，3人员
     */
    public AchievementsPlan setObjectType(Integer objectType) {
        // Codes 0 to 3 follow the field comment; any other Integer is stored unchanged.
        this.objectType = objectType;
        return this;
    }

    /**
     * 周期类型: 1年，2半年，3季度，4月，5周，6每天
     */
    public Integer getCycleTimeType() {
        return cycleTimeType;
    }

    /**
     * 周期类型: 1年，2半年，3季度，4月，5周，6每天
     */
    public AchievementsPlan setCycleTimeType(Integer cycleTimeType) {
        // Values outside 1 to 6 are not rejected here.
        this.cycleTimeType = cycleTimeType;
        return this;
    }

    /**
     * 计划开始时间
     */
    public LocalDateTime getPlanStartTime() {
        return planStartTime;
    }

    /**
     * 计划开始时间
     */
    public AchievementsPlan setPlanStartTime(LocalDateTime planStartTime) {
        // Not checked against planEndTime, so a start later than the end is stored as given. The
        // @DateTimeFormat and @JsonFormat patterns only govern text conversion in request binding
        // and JSON, not this setter.
        this.planStartTime = planStartTime;
        return this;
    }

    /**
     * 计划结束时间
     */
    public LocalDateTime getPlanEndTime() {
        return planEndTime;
    }

    /**
     * 计划结束时间
     */
    public AchievementsPlan setPlanEndTime(LocalDateTime planEndTime) {
        this.planEndTime = planEndTime;
        return this;
    }

    /**
     * 计划审核状态
     */
    public Integer getPlanAuditState() {
        return planAuditState;
    }

    /**
     * 计划审核状态
     */
    public AchievementsPlan setPlanAuditState(Integer planAuditState) {
        // Meant to hold one of PLAN_STATE_UNCOMMIT (1) through PLAN_STATE_ASSESS (6), though any
        // Integer is accepted and no transition order between states is enforced.
        this.planAuditState = planAuditState;
        return this;
    }

    /**
     * 绩效开启状态  0关闭 1开启 2关闭单次
     */
    public Integer getPlanOpenState() {
        return planOpenState;
    }

    /**
     * 绩效开启状态  0关闭 1开启 2关闭单次
     */
    public AchievementsPlan setPlanOpenState(Integer planOpenState) {
        // Codes 0, 1 and 2 match OPEN_STATE_0, OPEN_STATE_1 and OPEN_STATE_2; the setter does not
        // reject other values.
        this.planOpenState = planOpenState;
        return this;
    }

    /**
     * 计划详情id
     */
    public String getPlanDateDetailedId() {
        return planDateDetailedId;
    }

    /**
     * 计划详情id
     */
    public AchievementsPlan setPlanDateDetailedId(String planDateDetailedId) {
        this.planDateDetailedId = planDateDetailedId;
        return this;
    }

    /**
     * 计划周期时间id
     */
    public String getPlanCycleTimeId() {
        return planCycleTimeId;
    }

    /**
     * 计划周期时间id
     */
    public AchievementsPlan setPlanCycleTimeId(String planCycleTimeId) {
        this.planCycleTimeId = planCycleTimeId;
        return this;
    }

    /**
     * 评估开始时间
     */
    public LocalDateTime getAssessStartTime() {
        return assessStartTime;
    }

    /**
     * 评估开始时间
     */
    public AchievementsPlan setAssessStartTime(LocalDateTime assessStartTime) {
        this.assessStartTime = assessStartTime;
        return this;
    }

    /**
     * 评估结束时间
     */
    public LocalDateTime getAssessEndTime() {
        return assessEndTime;
    }

    /**
     * 评估结束时间
     */
    public AchievementsPlan setAssessEndTime(LocalDateTime assessEndTime) {
        // As with the plan window, the assessment end is checked neither against assessStartTime
        // nor against planEndTime.
        this.assessEndTime = assessEndTime;
        return this;
    }

    /**
     * 评估审核状态
     */
    public Integer getAssessAuditState() {
        return assessAuditState;
    }

    /**
     * 评估审核状态
     */
    public AchievementsPlan setAssessAuditState(Integer assessAuditState) {
        this.assessAuditState = assessAuditState;
        return this;
    }

    /**
     * 绩效开启状态  0关闭 1开启 2关闭单次
     */
    public Integer getAssessOpenState() {
        return assessOpenState;
    }

    /**
     * 绩效开启状态  0关闭 1开启 2关闭单次
     */
    public AchievementsPlan setAssessOpenState(Integer assessOpenState) {
        // Uses the same 0/1/2 codes as planOpenState but is set on its own, so the plan and
        // assessment phases can be opened or closed separately.
        this.assessOpenState = assessOpenState;
        return this;
    }

    /**
     * 评估详情id
     */
    public String getAssessDateDetailedId() {
        return assessDateDetailedId;
    }

    /**
     * 评估详情id
     */
    public AchievementsPlan setAssessDateDetailedId(String assessDateDetailedId) {
        this.assessDateDetailedId = assessDateDetailedId;
        return this;
    }

    /**
     * 评估周期时间id
     */
    public String getAssessCycleTimeId() {
        return assessCycleTimeId;
    }

    /**
     * 评估周期时间id
     */
    public AchievementsPlan setAssessCycleTimeId(String assessCycleTimeId) {
        this.assessCycleTimeId = assessCycleTimeId;
        return this;
    }

    /**
     * 反馈状态 是否反馈
     */
    public Integer getFeedbackState() {
        return feedbackState;
    }

    /**
     * 反馈状态 是否反馈
     */
    public AchievementsPlan setFeedbackState(Integer feedbackState) {
        this.feedbackState = feedbackState;
        return this;
    }

    /**
     * 是否有否决项
     */
    public Integer getIsVeto() {
        return isVeto;
    }

    /**
     * 是否有否决项
     */
    public AchievementsPlan setIsVeto(Integer isVeto) {
        // An Integer flag rather than a boolean. vetoExplain is a separate field, and this setter
        // leaves it untouched, so clearing the flag does not clear the explanation.
        this.isVeto = isVeto;
        return this;
    }

    /**
     * 否决项说明
     */
    public String getVetoExplain() {
        return vetoExplain;
    }

    /**
     * 否决项说明
     */
    public AchievementsPlan setVetoExplain(String vetoExplain) {
        this.vetoExplain = vetoExplain;
        return this;
    }

    /**
     * object可能存在组的情况，该字段不为空
     */
    public String getObjectGroupId() {
        return objectGroupId;
    }

    /**
     * object可能存在组的情况，该字段不为空
     */
    public AchievementsPlan setObjectGroupId(String objectGroupId) {
        // Stored as given; no link to objectId or objectType is enforced here.
        this.objectGroupId = objectGroupId;
        return this;
    }

    public Integer getPublishState() {
        return publishState;
    }

    /**
     * Takes the 0/1 codes from the field comment; unlike the open and audit states, no named
     * constants exist for them in this class.
     */
    public AchievementsPlan setPublishState(Integer publishState) {
        this.publishState = publishState;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public AchievementsPlan setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public AchievementsPlan setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getPostName() {
        return postName;
    }

    public AchievementsPlan setPostName(String postName) {
        this.postName = postName;
        return this;
    }

    public Integer getPlanStateByMe() {
        return planStateByMe;
    }

    public AchievementsPlan setPlanStateByMe(Integer planStateByMe) {
        this.planStateByMe = planStateByMe;
        return this;
    }

    public Double getScore() {
        return score;
    }

    public AchievementsPlan setScore(Double score) {
        this.score = score;
        return this;
    }

    public String getLevel() {
        return level;
    }

    /**
     * A free-form String, unlike the numeric score; nothing here derives it from score or
     * coefficient.
     */
    public AchievementsPlan setLevel(String level) {
        this.level = level;
        return this;
    }

    public Double getCoefficient() {
        return coefficient;
    }

    public AchievementsPlan setCoefficient(Double coefficient) {
        this.coefficient = coefficient;
        return this;
    }

    public String getHeadSculpture() {
        return headSculpture;
    }

    /**
     * Not persisted, so a value set here lives only on this instance and in its JSON output, since
     * Jackson still serializes it through the getter.
     */
    public AchievementsPlan setHeadSculpture(String headSculpture) {
        this.headSculpture = headSculpture;
        return this;
    }
}
