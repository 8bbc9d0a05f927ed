/*
 * Maps one row of table jx_plan_examine: the examine process run for an achievements plan, with
 * its state, its type, the layer it has reached, its round and its number. The setters return the
 * instance, so a record can be built in one chained expression. equals and hashCode both cover all
 * seven fields, and the canEqual check keeps equality symmetric with subclasses.
 * ExamineHistoryServiceImpl reads these records to join tasks and histories back to plans.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

/**
 * MyBatis-Plus binds this class to the table, and each field to the column named in its
 * annotation.
 */
@TableName("jx_plan_examine")
public class PlanExamine implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Value of examineType for a plan examine; listByPosition in ExamineHistoryServiceImpl filters
     * on the literal 1, which equals this constant.
     */
    public static final int EXAMINE_TYPE_PLAN = 1;
    /**
     * Value of examineType for an assess examine; listByPosition drops records of this type.
     */
    public static final int EXAMINE_TYPE_ASSESS = 2;

    /**
     * The string primary key; ExamineTask and ExamineHistory rows point back to a record through
     * this id.
     */
    @TableId("PLAN_EXAMINE_ID")
    private String planExamineId;

    /**
     * Joins the record to its AchievementsPlan; listByPosition matches plans to records through
     * this value.
     */
    @TableField("ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

    /**
     * Nullable Integer, so an unset state stays null rather than 0.
     */
    @TableField("EXAMINE_STATE")
    private Integer examineState;

    /**
     * Expected to hold EXAMINE_TYPE_PLAN or EXAMINE_TYPE_ASSESS; nothing in this class enforces
     * that.
     */
    @TableField("EXAMINE_TYPE")
    private Integer examineType;

    // 流程当前执行到哪个环节
    @TableField("CURRENT_EXAMINE_LAYER")
    private Integer currentExamineLayer;

    // 计划流程当前执行第几轮
    @TableField("CURRENT_ROUND")
    private int currentRound;

    // 编号
    @TableField("EXAMINE_NUMBER")
    private Integer examineNumber;

    public String getPlanExamineId() {
        return planExamineId;
    }

    public String getAchievementsPlanId() {
        return achievementsPlanId;
    }

    public Integer getExamineState() {
        return examineState;
    }

    public Integer getExamineType() {
        return examineType;
    }

    /**
     * listByPosition compares this layer with a task's order number to place the task before, at
     * or after the current step.
     */
    public Integer getCurrentExamineLayer() {
        return currentExamineLayer;
    }

    /**
     * currentRound is a primitive, so this returns 0 for a record whose round was never set, never
     * null.
     */
    public int getCurrentRound() {
        return currentRound;
    }

    public Integer getExamineNumber() {
        return examineNumber;
    }

    /**
     * Every setter returns this, e.g. new
     * PlanExamine().setAchievementsPlanId(id).setExamineType(EXAMINE_TYPE_PLAN).
     */
    public PlanExamine setPlanExamineId(String planExamineId) {
        this.planExamineId = planExamineId;
        return this;
    }

    public PlanExamine setAchievementsPlanId(String achievementsPlanId) {
        this.achievementsPlanId = achievementsPlanId;
        return this;
    }

    public PlanExamine setExamineState(Integer examineState) {
        this.examineState = examineState;
        return this;
    }

    public PlanExamine setExamineType(Integer examineType) {
        this.examineType = examineType;
        return this;
    }

    public PlanExamine setCurrentExamineLayer(Integer currentExamineLayer) {
        this.currentExamineLayer = currentExamineLayer;
        return this;
    }

    /**
     * listByPosition keeps only the history rows whose round equals this value.
     */
    public PlanExamine setCurrentRound(int currentRound) {
        this.currentRound = currentRound;
        return this;
    }

    public PlanExamine setExamineNumber(Integer examineNumber) {
        this.examineNumber = examineNumber;
        return this;
    }

    @Override
    public String toString() {
        return "PlanExamine(planExamineId=" + this.getPlanExamineId() + ", achievementsPlanId=" + this.getAchievementsPlanId() + ", examineState=" + this.getExamineState() + ", examineType=" + this.getExamineType() + ", currentExamineLayer=" + this.getCurrentExamineLayer() + ", currentRound=" + this.getCurrentRound() + ", examineNumber=" + this.getExamineNumber() + ")";
    }

    /**
     * Two records are equal only when all seven fields match; null fields are equal only to null.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PlanExamine)) return false;
        final PlanExamine other = (PlanExamine) o;
        // Asking the other object's canEqual makes equality fail when the other side is a subclass
        // that narrows canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$planExamineId = this.getPlanExamineId();
        final Object other$planExamineId = other.getPlanExamineId();
        if (this$planExamineId == null ? other$planExamineId != null : !this$planExamineId.equals(other$planExamineId))
            return false;
        final Object this$achievementsPlanId = this.getAchievementsPlanId();
        final Object other$achievementsPlanId = other.getAchievementsPlanId();
        if (this$achievementsPlanId == null ? other$achievementsPlanId != null : !this$achievementsPlanId.equals(other$achievementsPlanId))
            return false;
        final Object this$examineState = this.getExamineState();
        final Object other$examineState = other.getExamineState();
        if (this$examineState == null ? other$examineState != null : !this$examineState.equals(other$examineState))
            return false;
        final Object this$examineType = this.getExamineType();
        final Object other$examineType = other.getExamineType();
        if (this$examineType == null ? other$examineType != null : !this$examineType.equals(other$examineType))
            return false;
        final Object this$currentExamineLayer = this.getCurrentExamineLayer();
        final Object other$currentExamineLayer = other.getCurrentExamineLayer();
        if (this$currentExamineLayer == null ? other$currentExamineLayer != null : !this$currentExamineLayer.equals(other$currentExamineLayer))
            return false;
        // The round is a primitive int, so it is compared with != and not with equals.
        if (this.getCurrentRound() != other.getCurrentRound()) return false;
        final Object this$examineNumber = this.getExamineNumber();
        final Object other$examineNumber = other.getExamineNumber();
        if (this$examineNumber == null ? other$examineNumber != null : !this$examineNumber.equals(other$examineNumber))
            return false;
        return true;
    }

    /**
     * A subclass can override this to refuse equality with plain PlanExamine instances.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PlanExamine;
    }

    /**
     * Folds the fields in the same order equals checks them, using 59 as the multiplier and 43 for
     * a null field; for a null id the first step gives 1*59+43 = 102.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $planExamineId = this.getPlanExamineId();
        result = result * PRIME + ($planExamineId == null ? 43 : $planExamineId.hashCode());
        final Object $achievementsPlanId = this.getAchievementsPlanId();
        result = result * PRIME + ($achievementsPlanId == null ? 43 : $achievementsPlanId.hashCode());
        final Object $examineState = this.getExamineState();
        result = result * PRIME + ($examineState == null ? 43 : $examineState.hashCode());
        final Object $examineType = this.getExamineType();
        result = result * PRIME + ($examineType == null ? 43 : $examineType.hashCode());
        final Object $currentExamineLayer = this.getCurrentExamineLayer();
        result = result * PRIME + ($currentExamineLayer == null ? 43 : $currentExamineLayer.hashCode());
        // The primitive round is added as it is, with no null check.
        result = result * PRIME + this.getCurrentRound();
        final Object $examineNumber = this.getExamineNumber();
        result = result * PRIME + ($examineNumber == null ? 43 : $examineNumber.hashCode());
        return result;
    }
}
