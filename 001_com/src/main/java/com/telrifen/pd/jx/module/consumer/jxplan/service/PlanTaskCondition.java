/*
 * Holds the filter values for querying plan tasks: a single group id and a single parent id, each
 * next to a list form, plus task nature, year, period value, period type, name, state and
 * responsible person. Every field starts null and is set through a void setter that stores the
 * argument without validation, so a caller sets only the filters it needs. equals, hashCode and
 * toString cover all eleven fields in declaration order, comparing each with its own equals and
 * treating two nulls as a match.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

public class PlanTaskCondition implements QueryCondition {
    /**
     * 计划组ID
     */
    private String planGroupId;
    /**
     * Stored alongside planGroupId with no rule between the two. The list is kept by reference, so
     * edits to the caller's list after setPlanGroupIds change this condition's equality and hash.
     */
    private List<String> planGroupIds;
    /**
     * 父计划
     */
    private String parentTaskId;
    /**
     * Pairs with parentTaskId the same way: nothing here stops both from being set or from
     * disagreeing.
     */
    private List<String> parentTaskIds;
    /**
     * 计划性质(1为月度计划，2为季度计划和3为年度计划)
     */
    private Integer taskNature;
    /**
     * A plain Integer with no range check. It may be null and is compared and hashed like the
     * other fields.
     */
    private Integer year;

    /**
     * 周期（根据taskNature来，传入年或则月份或则季度）
     */
    private Integer timeDescribe;

    /**
     * 周期类型
     */
    private Integer cycleTimeType;

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 任务状态（0为是新建的计划，1为是审批中，2为是未开始）
     */
    private Integer taskState;

    /**
     * 责任人
     */
    private String personLiable;

    /**
     * Getters hand back the stored values and lists themselves, so a caller that modifies a
     * returned list also modifies this condition.
     */
    public String getPlanGroupId() {
        return this.planGroupId;
    }

    public List<String> getPlanGroupIds() {
        return this.planGroupIds;
    }

    public String getParentTaskId() {
        return this.parentTaskId;
    }

    public List<String> getParentTaskIds() {
        return this.parentTaskIds;
    }

    /**
     * Returns the nature exactly as set. This class does not reject values outside the listed
     * ones.
     */
    public Integer getTaskNature() {
        return this.taskNature;
    }

    public Integer getYear() {
        return this.year;
    }

    /**
     * No check ties this value to taskNature. For example, taskNature 1 with timeDescribe 13, or a
     * timeDescribe set while taskNature is null, is kept unchanged.
     */
    public Integer getTimeDescribe() {
        return this.timeDescribe;
    }

    public Integer getCycleTimeType() {
        return this.cycleTimeType;
    }

    public String getTaskName() {
        return this.taskName;
    }

    public Integer getTaskState() {
        return this.taskState;
    }

    public String getPersonLiable() {
        return this.personLiable;
    }

    /**
     * These setters return void, unlike the chaining setters of PlanGroup, so each value is set in
     * its own statement.
     */
    public void setPlanGroupId(String planGroupId) {
        this.planGroupId = planGroupId;
    }

    public void setPlanGroupIds(List<String> planGroupIds) {
        this.planGroupIds = planGroupIds;
    }

    public void setParentTaskId(String parentTaskId) {
        this.parentTaskId = parentTaskId;
    }

    public void setParentTaskIds(List<String> parentTaskIds) {
        this.parentTaskIds = parentTaskIds;
    }

    public void setTaskNature(Integer taskNature) {
        this.taskNature = taskNature;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setTimeDescribe(Integer timeDescribe) {
        this.timeDescribe = timeDescribe;
    }

    public void setCycleTimeType(Integer cycleTimeType) {
        this.cycleTimeType = cycleTimeType;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * Stores any Integer. States beyond those listed on the field are neither rejected nor mapped.
     */
    public void setTaskState(Integer taskState) {
        this.taskState = taskState;
    }

    public void setPersonLiable(String personLiable) {
        this.personLiable = personLiable;
    }

    /**
     * Returns false as soon as one of the eleven fields differs, checking them in declaration
     * order from planGroupId to personLiable. Two nulls in the same field count as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PlanTaskCondition)) {
            return false;
        } else {
            PlanTaskCondition other = (PlanTaskCondition)o;
            // Calling canEqual on the other object keeps the result symmetric when a subclass
            // narrows which types it accepts.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$planGroupId = this.getPlanGroupId();
                Object other$planGroupId = other.getPlanGroupId();
                if (this$planGroupId == null) {
                    if (other$planGroupId != null) {
                        return false;
                    }
                } else if (!this$planGroupId.equals(other$planGroupId)) {
                    return false;
                }

                // A labelled block breaks past its return false when the field matches, while an
                // unlabelled one returns false on a mismatch and falls through otherwise. Both
                // shapes test the same thing.
                planGroupIdsEqual: {
                    Object this$planGroupIds = this.getPlanGroupIds();
                    Object other$planGroupIds = other.getPlanGroupIds();
                    if (this$planGroupIds == null) {
                        if (other$planGroupIds == null) {
                            break planGroupIdsEqual;
                        }
                    } else if (this$planGroupIds.equals(other$planGroupIds)) {
                        break planGroupIdsEqual;
                    }

                    return false;
                }

                Object this$parentTaskId = this.getParentTaskId();
                Object other$parentTaskId = other.getParentTaskId();
                if (this$parentTaskId == null) {
                    if (other$parentTaskId != null) {
                        return false;
                    }
                } else if (!this$parentTaskId.equals(other$parentTaskId)) {
                    return false;
                }

                parentTaskIdsEqual: {
                    Object this$parentTaskIds = this.getParentTaskIds();
                    Object other$parentTaskIds = other.getParentTaskIds();
                    if (this$parentTaskIds == null) {
                        if (other$parentTaskIds == null) {
                            break parentTaskIdsEqual;
                        }
                    } else if (this$parentTaskIds.equals(other$parentTaskIds)) {
                        break parentTaskIdsEqual;
                    }

                    return false;
                }

                taskNatureEqual: {
                    Object this$taskNature = this.getTaskNature();
                    Object other$taskNature = other.getTaskNature();
                    if (this$taskNature == null) {
                        if (other$taskNature == null) {
                            break taskNatureEqual;
                        }
                    } else if (this$taskNature.equals(other$taskNature)) {
                        break taskNatureEqual;
                    }

                    return false;
                }

                Object this$year = this.getYear();
                Object other$year = other.getYear();
                if (this$year == null) {
                    if (other$year != null) {
                        return false;
                    }
                } else if (!this$year.equals(other$year)) {
                    return false;
                }

                timeDescribeEqual: {
                    Object this$timeDescribe = this.getTimeDescribe();
                    Object other$timeDescribe = other.getTimeDescribe();
                    if (this$timeDescribe == null) {
                        if (other$timeDescribe == null) {
                            break timeDescribeEqual;
                        }
                    } else if (this$timeDescribe.equals(other$timeDescribe)) {
                        break timeDescribeEqual;
                    }

                    return false;
                }

                Object this$cycleTimeType = this.getCycleTimeType();
                Object other$cycleTimeType = other.getCycleTimeType();
                if (this$cycleTimeType == null) {
                    if (other$cycleTimeType != null) {
                        return false;
                    }
                } else if (!this$cycleTimeType.equals(other$cycleTimeType)) {
                    return false;
                }

                // String.equals is exact and case-sensitive. A taskName of "Plan" equals neither
                // "plan" nor "Plan " with a trailing space.
                Object this$taskName = this.getTaskName();
                Object other$taskName = other.getTaskName();
                if (this$taskName == null) {
                    if (other$taskName != null) {
                        return false;
                    }
                } else if (!this$taskName.equals(other$taskName)) {
                    return false;
                }

                Object this$taskState = this.getTaskState();
                Object other$taskState = other.getTaskState();
                if (this$taskState == null) {
                    if (other$taskState != null) {
                        return false;
                    }
                } else if (!this$taskState.equals(other$taskState)) {
                    return false;
                }

                Object this$personLiable = this.getPersonLiable();
                Object other$personLiable = other.getPersonLiable();
                if (this$personLiable == null) {
                    if (other$personLiable != null) {
                        return false;
                    }
                } else if (!this$personLiable.equals(other$personLiable)) {
                    return false;
                }

                // Reached only when all eleven fields matched.
                return true;
            }
        }
    }

    /**
     * Accepts any PlanTaskCondition or subclass. A subclass with extra fields would override this
     * to reject the base type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PlanTaskCondition;
    }

    /**
     * Uses the same eleven fields and order as equals, adding each as result * 59 + hash with 43
     * for null, so equal conditions hash alike. With every field null the first two steps give 102
     * and then 6061, and later steps continue the same way, wrapping on int overflow.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $planGroupId = this.getPlanGroupId();
        result = result * 59 + ($planGroupId == null ? 43 : $planGroupId.hashCode());
        // An empty list contributes 1 where a null list contributes 43, which matches equals,
        // since equals also tells the two apart.
        Object $planGroupIds = this.getPlanGroupIds();
        result = result * 59 + ($planGroupIds == null ? 43 : $planGroupIds.hashCode());
        Object $parentTaskId = this.getParentTaskId();
        result = result * 59 + ($parentTaskId == null ? 43 : $parentTaskId.hashCode());
        Object $parentTaskIds = this.getParentTaskIds();
        result = result * 59 + ($parentTaskIds == null ? 43 : $parentTaskIds.hashCode());
        Object $taskNature = this.getTaskNature();
        result = result * 59 + ($taskNature == null ? 43 : $taskNature.hashCode());
        Object $year = this.getYear();
        result = result * 59 + ($year == null ? 43 : $year.hashCode());
        Object $timeDescribe = this.getTimeDescribe();
        result = result * 59 + ($timeDescribe == null ? 43 : $timeDescribe.hashCode());
        Object $cycleTimeType = this.getCycleTimeType();
        result = result * 59 + ($cycleTimeType == null ? 43 : $cycleTimeType.hashCode());
        Object $taskName = this.getTaskName();
        result = result * 59 + ($taskName == null ? 43 : $taskName.hashCode());
        Object $taskState = this.getTaskState();
        result = result * 59 + ($taskState == null ? 43 : $taskState.hashCode());
        Object $personLiable = this.getPersonLiable();
        result = result * 59 + ($personLiable == null ? 43 : $personLiable.hashCode());
        // The hash follows the mutable fields, so a condition used as a HashMap key must not
        // change while stored, or lookups will miss it.
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as null and lists print in brackets, for example planGroupIds=[g1,
        // g2].
        return "PlanTaskCondition(planGroupId=" + this.getPlanGroupId() + ", planGroupIds=" + this.getPlanGroupIds() + ", parentTaskId=" + this.getParentTaskId() + ", parentTaskIds=" + this.getParentTaskIds() + ", taskNature=" + this.getTaskNature() + ", year=" + this.getYear() + ", timeDescribe=" + this.getTimeDescribe() + ", cycleTimeType=" + this.getCycleTimeType() + ", taskName=" + this.getTaskName() + ", taskState=" + this.getTaskState() + ", personLiable=" + this.getPersonLiable() + ")";
    }
}
