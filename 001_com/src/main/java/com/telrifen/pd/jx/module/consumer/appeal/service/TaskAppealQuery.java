/*
 * Carries three optional filter values: a position id, a year and an object type. It is passed as
 * a QueryCondition. Unlike TaskAppeal, its setters return void, so values are set one statement at
 * a time. The equals, hashCode and toString methods all cover exactly these three fields.
 */
package com.telrifen.pd.jx.module.consumer.appeal.service;

import com.telrifen.core.service.QueryCondition;

public class TaskAppealQuery implements QueryCondition {

    /**
     * Nothing in TaskAppeal has this name; year and objectType below share their names and Integer
     * types with TaskAppeal's fields.
     */
    private String positionid;

    private Integer year;

    private Integer objectType;

    public String getPositionid() {
        return positionid;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getObjectType() {
        return objectType;
    }

    public void setPositionid(String positionid) {
        this.positionid = positionid;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public void setObjectType(Integer objectType) {
        this.objectType = objectType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskAppealQuery)) return false;
        TaskAppealQuery other = (TaskAppealQuery) o;
        // As in TaskAppeal, the other object's canEqual is consulted so the comparison stays
        // symmetric with subclasses.
        if (!other.canEqual((Object) this)) return false;
        Object this$positionid = this.getPositionid();
        Object other$positionid = other.getPositionid();
        // Null-safe per field: two null position ids are equal, so two freshly created queries
        // with nothing set compare equal.
        if (this$positionid == null ? other$positionid != null : !this$positionid.equals(other$positionid))
            return false;
        Object this$year = this.getYear();
        Object other$year = other.getYear();
        if (this$year == null ? other$year != null : !this$year.equals(other$year)) return false;
        Object this$objectType = this.getObjectType();
        Object other$objectType = other.getObjectType();
        if (this$objectType == null ? other$objectType != null : !this$objectType.equals(other$objectType))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TaskAppealQuery;
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        // With all three fields null, each step adds 43 after multiplying by 59: 1*59+43 = 102,
        // 102*59+43 = 6061, 6061*59+43 = 357642.
        int result = 1;
        Object $positionid = this.getPositionid();
        result = result * 59 + ($positionid == null ? 43 : $positionid.hashCode());
        Object $year = this.getYear();
        result = result * 59 + ($year == null ? 43 : $year.hashCode());
        Object $objectType = this.getObjectType();
        result = result * 59 + ($objectType == null ? 43 : $objectType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null filters print as "null", so an empty query shows TaskAppealQuery(positionid=null,
        // year=null, objectType=null).
        return "TaskAppealQuery(positionid=" + this.getPositionid() + ", year=" + this.getYear() + ", objectType=" + this.getObjectType() + ")";
    }
}
