/*
 * Filter object that the service passes as a QueryCondition into
 * TaskModifyServiceImpl.buildListWrapper. That method adds an equality clause for the single id
 * and an IN clause for the id list, each only when its value is non-empty. equals, hashCode and
 * toString all take both fields into account.
 */
package com.telrifen.pd.jx.module.consumer.taskmodify.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

/**
 * <p>
 * KPI修改记录 查询条件
 * </p>
 */
public class TaskModifyCondition implements QueryCondition {
    /**
     * A null or empty string adds no clause in buildListWrapper.
     */
    private String planTaskId;
    /**
     * A null or empty list adds no clause. If both fields are set, the equality and IN clauses are
     * combined in the same query.
     */
    private List<String> planTaskIds;

	public String getPlanTaskId() {
		return planTaskId;
	}
	public List<String> getPlanTaskIds() {
		return planTaskIds;
	}
	public void setPlanTaskId(String planTaskId) {
		this.planTaskId = planTaskId;
	}
	public void setPlanTaskIds(List<String> planTaskIds) {
		this.planTaskIds = planTaskIds;
	}

    
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskModifyCondition)) return false;
        final TaskModifyCondition other = (TaskModifyCondition) o;
        // The canEqual check keeps equality symmetric when a subclass overrides canEqual.
        if (!other.canEqual((Object) this)) return false;
        final Object this$planTaskId = this.getPlanTaskId();
        final Object other$planTaskId = other.getPlanTaskId();
        if (this$planTaskId == null ? other$planTaskId != null : !this$planTaskId.equals(other$planTaskId)) return false;
        final Object this$planTaskIds = this.getPlanTaskIds();
        final Object other$planTaskIds = other.getPlanTaskIds();
        if (this$planTaskIds == null ? other$planTaskIds != null : !this$planTaskIds.equals(other$planTaskIds)) return false;
        return true;
    }
    
    protected boolean canEqual(final Object other) {
        return other instanceof TaskModifyCondition;
    }
    
    @Override
    public int hashCode() {
        // Each field folds in with multiplier 59, and a null counts as 43. With both fields null
        // the result is (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $planTaskId = this.getPlanTaskId();
        result = result * PRIME + ($planTaskId == null ? 43 : $planTaskId.hashCode());
        final Object $planTaskIds = this.getPlanTaskIds();
        result = result * PRIME + ($planTaskIds == null ? 43 : $planTaskIds.hashCode());
        return result;
    }
    
    @Override
    public String toString() {
        return "TaskModifyCondition(planTaskId=" + this.getPlanTaskId() + ", planTaskIds=" + this.getPlanTaskIds() + ")";
    }
}
