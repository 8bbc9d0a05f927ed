/*
 * Carries a list of plan ids and an examine type as a QueryCondition value. Equality, hashing and
 * toString all cover both fields.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

public class PlanExamineCondition implements QueryCondition {

    /**
     * Either field may be null.
     */
    private List<String> planIds;

    private Integer examineType;

    public List<String> getPlanIds() {
        return planIds;
    }

    public Integer getExamineType() {
        return examineType;
    }

    public void setPlanIds(List<String> planIds) {
        this.planIds = planIds;
    }

    public void setExamineType(Integer examineType) {
        this.examineType = examineType;
    }

    /**
     * Equal when both the id lists and the types match; null fields match only null.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PlanExamineCondition)) return false;
        final PlanExamineCondition other = (PlanExamineCondition) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$planIds = this.getPlanIds();
        final Object other$planIds = other.getPlanIds();
        // List.equals compares element by element in order, so the same ids in a different order
        // are not equal.
        if (this$planIds == null ? other$planIds != null : !this$planIds.equals(other$planIds)) return false;
        final Object this$examineType = this.getExamineType();
        final Object other$examineType = other.getExamineType();
        if (this$examineType == null ? other$examineType != null : !this$examineType.equals(other$examineType))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PlanExamineCondition;
    }

    /**
     * Uses the same 59/43 scheme as equals' fields, so equal conditions hash alike.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $planIds = this.getPlanIds();
        result = result * PRIME + ($planIds == null ? 43 : $planIds.hashCode());
        final Object $examineType = this.getExamineType();
        result = result * PRIME + ($examineType == null ? 43 : $examineType.hashCode());
        return result;
    }

    public String toString() {
        return "PlanExamineCondition(planIds=" + this.getPlanIds() + ", examineType=" + this.getExamineType() + ")";
    }
}
