/*
 * Carries the filter for state change queries: one plan task ID and a list of task IDs. The mobile
 * controller binds it from request parameters and hands it to TaskStateChangeService.list.
 * Equality, hashing and the text form all cover both fields.
 */
package com.telrifen.pd.jx.module.consumer.taskstate.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

public class TaskStateCondition implements QueryCondition {

    private String planTaskId;

    private List<String> taskIds;

    public String getPlanTaskId() {
        return planTaskId;
    }

    public List<String> getTaskIds() {
        return taskIds;
    }

    public void setPlanTaskId(String planTaskId) {
        this.planTaskId = planTaskId;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskStateCondition)) return false;
        final TaskStateCondition other = (TaskStateCondition) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$planTaskId = this.getPlanTaskId();
        final Object other$planTaskId = other.getPlanTaskId();
        if (this$planTaskId == null ? other$planTaskId != null : !this$planTaskId.equals(other$planTaskId)) return false;
        final Object this$taskIds = this.getTaskIds();
        final Object other$taskIds = other.getTaskIds();
        // List.equals is order-sensitive, so [a, b] and [b, a] make two conditions unequal, and a
        // null list equals only another null list.
        if (this$taskIds == null ? other$taskIds != null : !this$taskIds.equals(other$taskIds)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof TaskStateCondition;
    }

    @Override
    public int hashCode() {
        // Uses the same fold as the entity: the running value times 59 plus each field's hash,
        // with 43 for null. Two conditions with both fields null therefore hash to (1*59+43)*59+43
        // = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $planTaskId = this.getPlanTaskId();
        result = result * PRIME + ($planTaskId == null ? 43 : $planTaskId.hashCode());
        final Object $taskIds = this.getTaskIds();
        result = result * PRIME + ($taskIds == null ? 43 : $taskIds.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TaskStateCondition(planTaskId=" + this.getPlanTaskId() + ", taskIds=" + this.getTaskIds() + ")";
    }
}
