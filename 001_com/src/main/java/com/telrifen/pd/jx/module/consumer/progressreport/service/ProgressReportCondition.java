/*
 * Query filter for listing progress reports; it carries only the plan task id and has value
 * equality over that one field.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.service;

import com.telrifen.core.service.QueryCondition;

/**
 * The mobile list endpoint binds it from the planTaskId query parameter and passes it unchanged to
 * ProgressReportService.list.
 */
public class ProgressReportCondition implements QueryCondition {
    //绩效任务id
    private String planTaskId;

    public String getPlanTaskId() {
        return planTaskId;
    }

    public void setPlanTaskId(String planTaskId) {
        this.planTaskId = planTaskId;
    }

    /**
     * Two conditions that both have a null planTaskId are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ProgressReportCondition)) return false;
        final ProgressReportCondition other = (ProgressReportCondition) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$planTaskId = this.getPlanTaskId();
        final Object other$planTaskId = other.getPlanTaskId();
        if (this$planTaskId == null ? other$planTaskId != null : !this$planTaskId.equals(other$planTaskId))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ProgressReportCondition;
    }

    /**
     * The hash depends on planTaskId only; a condition with no id hashes to 1*59+43 = 102.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $planTaskId = this.getPlanTaskId();
        result = result * PRIME + ($planTaskId == null ? 43 : $planTaskId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ProgressReportCondition(planTaskId=" + this.getPlanTaskId() + ")";
    }
}
