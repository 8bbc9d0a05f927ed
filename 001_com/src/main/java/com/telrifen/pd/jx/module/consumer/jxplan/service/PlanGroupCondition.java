/*
 * Holds two filter values for a query condition: a single plan id and a list of plan ids, each
 * left null when unused. Getters and void setters store the values as given, with no check that
 * one is set or that the two agree. equals, hashCode and toString cover both fields.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

public class PlanGroupCondition implements QueryCondition {
    /**
     * 计划ID
     */
    private String achievementsPlanId;
    /**
     * The list is kept by reference as set, not copied, so later changes to the caller's list show
     * through the getter, equals and hashCode. Null and an empty list are distinct states here.
     */
    private List<String> achievementsPlanIds;

    public String getAchievementsPlanId() {
        return this.achievementsPlanId;
    }

    public List<String> getAchievementsPlanIds() {
        return this.achievementsPlanIds;
    }

    public void setAchievementsPlanId(String achievementsPlanId) {
        this.achievementsPlanId = achievementsPlanId;
    }

    public void setAchievementsPlanIds(List<String> achievementsPlanIds) {
        this.achievementsPlanIds = achievementsPlanIds;
    }

    /**
     * Compares the single id first. The list check is the last step, so its branches return the
     * final answer directly instead of falling through.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PlanGroupCondition)) {
            return false;
        } else {
            PlanGroupCondition other = (PlanGroupCondition)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                achievementsPlanIdEqual: {
                    Object this$achievementsPlanId = this.getAchievementsPlanId();
                    Object other$achievementsPlanId = other.getAchievementsPlanId();
                    if (this$achievementsPlanId == null) {
                        if (other$achievementsPlanId == null) {
                            break achievementsPlanIdEqual;
                        }
                    } else if (this$achievementsPlanId.equals(other$achievementsPlanId)) {
                        break achievementsPlanIdEqual;
                    }

                    return false;
                }

                // List.equals is order-sensitive: ["a", "b"] against ["b", "a"] makes two
                // conditions unequal, and a null list never equals an empty one.
                Object this$achievementsPlanIds = this.getAchievementsPlanIds();
                Object other$achievementsPlanIds = other.getAchievementsPlanIds();
                if (this$achievementsPlanIds == null) {
                    if (other$achievementsPlanIds == null) {
                        return true;
                    }
                } else if (this$achievementsPlanIds.equals(other$achievementsPlanIds)) {
                    return true;
                }

                return false;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof PlanGroupCondition;
    }

    /**
     * With both fields null the value is 1*59+43 = 102, then 102*59+43 = 6061. An empty list
     * hashes to 1 rather than 43, giving 102*59+1 = 6019 instead.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $achievementsPlanId = this.getAchievementsPlanId();
        result = result * 59 + ($achievementsPlanId == null ? 43 : $achievementsPlanId.hashCode());
        Object $achievementsPlanIds = this.getAchievementsPlanIds();
        result = result * 59 + ($achievementsPlanIds == null ? 43 : $achievementsPlanIds.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // A list prints through its own toString, for example achievementsPlanIds=[p1, p2], and a
        // null field prints as null.
        return "PlanGroupCondition(achievementsPlanId=" + this.getAchievementsPlanId() + ", achievementsPlanIds=" + this.getAchievementsPlanIds() + ")";
    }
}
