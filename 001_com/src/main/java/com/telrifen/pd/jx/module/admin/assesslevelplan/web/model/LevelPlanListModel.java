/*
 * Bundles one cycle time type, its cycle time and the level plan tied to it; AssessLevelPlanModel
 * holds these as values in its year, season and month maps. Plain getters and setters expose the
 * three fields. Equals, hashCode and toString all read the fields through the getters, so two
 * instances are equal when all three fields match, nulls included.
 */
package com.telrifen.pd.jx.module.admin.assesslevelplan.web.model;

import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;

/**
 *
 *  返回配置 model
 */
public class LevelPlanListModel {
    private Integer cycleTimeType; // 周期时间类型
    private CycleTime cycleTime; //周期时间
    private AssessLevelPlan assessLevelPlan;    // 评级方案

    public Integer getCycleTimeType() {
        return cycleTimeType;
    }

    public CycleTime getCycleTime() {
        return cycleTime;
    }

    public AssessLevelPlan getAssessLevelPlan() {
        return assessLevelPlan;
    }

    public void setCycleTimeType(Integer cycleTimeType) {
        this.cycleTimeType = cycleTimeType;
    }

    public void setCycleTime(CycleTime cycleTime) {
        this.cycleTime = cycleTime;
    }

    public void setAssessLevelPlan(AssessLevelPlan assessLevelPlan) {
        this.assessLevelPlan = assessLevelPlan;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof LevelPlanListModel)) return false;
        final LevelPlanListModel other = (LevelPlanListModel) o;
        // The other object's canEqual is checked so that a subclass that overrides it can refuse
        // equality, which keeps equals symmetric in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$cycleTimeType = this.getCycleTimeType();
        final Object other$cycleTimeType = other.getCycleTimeType();
        // Each field check counts two nulls as equal and a null against a non-null as unequal, and
        // only then calls the field's own equals.
        if (this$cycleTimeType == null ? other$cycleTimeType != null : !this$cycleTimeType.equals(other$cycleTimeType))
            return false;
        final Object this$cycleTime = this.getCycleTime();
        final Object other$cycleTime = other.getCycleTime();
        if (this$cycleTime == null ? other$cycleTime != null : !this$cycleTime.equals(other$cycleTime)) return false;
        final Object this$assessLevelPlan = this.getAssessLevelPlan();
        final Object other$assessLevelPlan = other.getAssessLevelPlan();
        if (this$assessLevelPlan == null ? other$assessLevelPlan != null : !this$assessLevelPlan.equals(other$assessLevelPlan))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof LevelPlanListModel;
    }

    @Override
    public int hashCode() {
        // The hash starts at 1 and folds in each field, in the same order as equals, as result *
        // 59 plus the field's hash, with 43 for null; all three null gives (1*59+43)=102,
        // 102*59+43=6061, 6061*59+43=357642.
        final int PRIME = 59;
        int result = 1;
        final Object $cycleTimeType = this.getCycleTimeType();
        result = result * PRIME + ($cycleTimeType == null ? 43 : $cycleTimeType.hashCode());
        final Object $cycleTime = this.getCycleTime();
        result = result * PRIME + ($cycleTime == null ? 43 : $cycleTime.hashCode());
        final Object $assessLevelPlan = this.getAssessLevelPlan();
        result = result * PRIME + ($assessLevelPlan == null ? 43 : $assessLevelPlan.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "LevelPlanListModel(cycleTimeType=" + this.getCycleTimeType() + ", cycleTime=" + this.getCycleTime() + ", assessLevelPlan=" + this.getAssessLevelPlan() + ")";
    }
}
