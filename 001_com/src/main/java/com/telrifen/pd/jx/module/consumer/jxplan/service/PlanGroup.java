/*
 * Defines the plan-group record that MyBatis-Plus maps onto the jx_plan_group table. Each stored
 * field is bound to a column by its annotation, and the string id field is the primary key. One
 * extra field holds a value that is never written to the table. Callers fill an instance through
 * setters that return the same object, so calls can be chained, and read values back through plain
 * getters. Equality, hashing and the text form cover all sixteen fields, the unstored one
 * included, reading each through its getter in declaration order.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

/**
 * <p>
 * 计划组表
 * </p>
 *
 */
@TableName("jx_plan_group")
public class PlanGroup implements Serializable {

    /**
     * Kept fixed at 1 so that instances serialized earlier still read back while the fields stay
     * compatible. Changing it makes Java serialization reject those older streams with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 计划组ID
     */
    @TableId("PLAN_GROUP_ID")
    private String planGroupId;

    /**
     * 计划组名称
     */
    @TableField("PLAN_GROUP_NAME")
    private String planGroupName;
    /**
     * 计划组类型（必须有）
     */
    @TableField("GROUP_TYPE")
    private Integer groupType;

    /**
     * 计划组性质（必须有）
     */
    @TableField("GROUP_NATURE")
    private Integer groupNature;

    /**
     * 权重
     */
    @TableField("WEIGHT")
    private Integer weight;

    /**
     * 填报上限
     */
    @TableField("TASK_LIMIT")
    private Integer taskLimit;

    /**
     * 是否锁定(未被锁定=0锁定=1)
     */
    @TableField("IS_LOCKED")
    private Integer isLocked;

    /**
     * 分值设置
     */
    @TableField("QUOTE_SCORE")
    private String quoteScore;

    /**
     * Mapped to the OBJECT_ID column by its annotation. This class sets no rule on the value and,
     * like every field here, it may be null.
     */
    @TableField("OBJECT_ID")
    private String objectId;

    /**
     * 具体范围
     */
    @TableField("SPECIFIC_RANGE")
    private Integer specificRange;

    /**
     * 具体范围类型（必须有），null 为全台账 1为是方案，2为是绩效指标
     */
    @TableField("SPECIFIC_RANGE_TYPE")
    private Integer specificRangeType;

    /**
     * 具体周期，null 为全周期 1-12为具体月
     */
    @TableField("SPECIFIC_CYCLE")
    private Integer specificCycle;

    /**
     * 最终得分
     */
    @TableField("FINAL_SCORE")
    private Double finalScore;

    /**
     * 内容ID,自定义分类ID
     */
    @TableField("CONTENT_ID")
    private String contentId;

    /**
     * 关联台账id
     */
    @TableField("ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

    /**
     * exist = false tells MyBatis-Plus that this field has no column, so its generated SQL neither
     * writes it nor selects it. It holds only what a caller passes to setSurplusWeight, yet it
     * still takes part in equals, hashCode and toString.
     */
    @TableField(exist = false)
    private Integer surplusWeight;

    /**
     * Every getter returns the stored boxed value unchanged, so any of them can return null.
     * Unboxing a null Integer or Double, as in int w = group.getWeight() on a fresh object, throws
     * a NullPointerException.
     */
    public String getPlanGroupId() {
        return this.planGroupId;
    }

    public String getPlanGroupName() {
        return this.planGroupName;
    }

    public Integer getGroupType() {
        return this.groupType;
    }

    public Integer getGroupNature() {
        return this.groupNature;
    }

    public Integer getWeight() {
        return this.weight;
    }

    public Integer getTaskLimit() {
        return this.taskLimit;
    }

    /**
     * The class does not limit this to 0 or 1: any Integer, or null, is returned exactly as it was
     * set.
     */
    public Integer getIsLocked() {
        return this.isLocked;
    }

    public String getQuoteScore() {
        return this.quoteScore;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public Integer getSpecificRange() {
        return this.specificRange;
    }

    public Integer getSpecificRangeType() {
        return this.specificRangeType;
    }

    /**
     * No check keeps this within 1 to 12, so a value such as 0 or 13 is stored and returned
     * unchanged.
     */
    public Integer getSpecificCycle() {
        return this.specificCycle;
    }

    public Double getFinalScore() {
        return this.finalScore;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getAchievementsPlanId() {
        return this.achievementsPlanId;
    }

    /**
     * Returns whatever setSurplusWeight last stored, or null on a new object until it is set,
     * since the field is not bound to a column.
     */
    public Integer getSurplusWeight() {
        return this.surplusWeight;
    }

    /**
     * Each setter stores its argument without any check, so null, zero and negative values are
     * accepted. It returns this so that calls chain: new
     * PlanGroup().setPlanGroupId(id).setWeight(10).setIsLocked(0) leaves weight 10 and isLocked 0
     * on one object.
     */
    public PlanGroup setPlanGroupId(String planGroupId) {
        this.planGroupId = planGroupId;
        return this;
    }

    public PlanGroup setPlanGroupName(String planGroupName) {
        this.planGroupName = planGroupName;
        return this;
    }

    public PlanGroup setGroupType(Integer groupType) {
        this.groupType = groupType;
        return this;
    }

    public PlanGroup setGroupNature(Integer groupNature) {
        this.groupNature = groupNature;
        return this;
    }

    public PlanGroup setWeight(Integer weight) {
        this.weight = weight;
        return this;
    }

    public PlanGroup setTaskLimit(Integer taskLimit) {
        this.taskLimit = taskLimit;
        return this;
    }

    public PlanGroup setIsLocked(Integer isLocked) {
        this.isLocked = isLocked;
        return this;
    }

    public PlanGroup setQuoteScore(String quoteScore) {
        this.quoteScore = quoteScore;
        return this;
    }

    public PlanGroup setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public PlanGroup setSpecificRange(Integer specificRange) {
        this.specificRange = specificRange;
        return this;
    }

    public PlanGroup setSpecificRangeType(Integer specificRangeType) {
        this.specificRangeType = specificRangeType;
        return this;
    }

    public PlanGroup setSpecificCycle(Integer specificCycle) {
        this.specificCycle = specificCycle;
        return this;
    }

    /**
     * Stores the Double as given. Note that equals compares this field with Double.equals, whose
     * treatment of NaN and -0.0 is described below.
     */
    public PlanGroup setFinalScore(Double finalScore) {
        this.finalScore = finalScore;
        return this;
    }

    public PlanGroup setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public PlanGroup setAchievementsPlanId(String achievementsPlanId) {
        this.achievementsPlanId = achievementsPlanId;
        return this;
    }

    /**
     * The only place in this class that gives the unstored field a value.
     */
    public PlanGroup setSurplusWeight(Integer surplusWeight) {
        this.surplusWeight = surplusWeight;
        return this;
    }

    @Override
    public String toString() {
        // Builds the text from the getters in declaration order. A null field prints as the word
        // null, so a fresh object reads PlanGroup(planGroupId=null, ..., surplusWeight=null).
        return "PlanGroup(planGroupId=" + this.getPlanGroupId() + ", planGroupName=" + this.getPlanGroupName() + ", groupType=" + this.getGroupType() + ", groupNature=" + this.getGroupNature() + ", weight=" + this.getWeight() + ", taskLimit=" + this.getTaskLimit() + ", isLocked=" + this.getIsLocked() + ", quoteScore=" + this.getQuoteScore() + ", objectId=" + this.getObjectId() + ", specificRange=" + this.getSpecificRange() + ", specificRangeType=" + this.getSpecificRangeType() + ", specificCycle=" + this.getSpecificCycle() + ", finalScore=" + this.getFinalScore() + ", contentId=" + this.getContentId() + ", achievementsPlanId=" + this.getAchievementsPlanId() + ", surplusWeight=" + this.getSurplusWeight() + ")";
    }

    /**
     * Two objects are equal only when the other is a PlanGroup that also accepts this one through
     * canEqual and all sixteen fields match pairwise, with two nulls counting as a match. The
     * first mismatching field returns false at once, so later fields are not read.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PlanGroup)) {
            return false;
        } else {
            PlanGroup other = (PlanGroup)o;
            // Asking the other side's canEqual keeps equality symmetric. A subclass that overrides
            // canEqual to demand its own type refuses a plain PlanGroup even though the instanceof
            // test above passed.
            if (!other.canEqual(this)) {
                return false;
            } else {
                // In each labelled block, a break on a match jumps past the trailing return false
                // to the next field. Reaching that return therefore means exactly one side was
                // null or the two values differed.
                planGroupIdEqual: {
                    Object this$planGroupId = this.getPlanGroupId();
                    Object other$planGroupId = other.getPlanGroupId();
                    if (this$planGroupId == null) {
                        if (other$planGroupId == null) {
                            break planGroupIdEqual;
                        }
                    } else if (this$planGroupId.equals(other$planGroupId)) {
                        break planGroupIdEqual;
                    }

                    return false;
                }

                // Blocks without a label run the same check inverted: they return false on a
                // mismatch and otherwise fall through to the next field.
                Object this$planGroupName = this.getPlanGroupName();
                Object other$planGroupName = other.getPlanGroupName();
                if (this$planGroupName == null) {
                    if (other$planGroupName != null) {
                        return false;
                    }
                } else if (!this$planGroupName.equals(other$planGroupName)) {
                    return false;
                }

                Object this$groupType = this.getGroupType();
                Object other$groupType = other.getGroupType();
                if (this$groupType == null) {
                    if (other$groupType != null) {
                        return false;
                    }
                } else if (!this$groupType.equals(other$groupType)) {
                    return false;
                }

                groupNatureEqual: {
                    Object this$groupNature = this.getGroupNature();
                    Object other$groupNature = other.getGroupNature();
                    if (this$groupNature == null) {
                        if (other$groupNature == null) {
                            break groupNatureEqual;
                        }
                    } else if (this$groupNature.equals(other$groupNature)) {
                        break groupNatureEqual;
                    }

                    return false;
                }

                weightEqual: {
                    Object this$weight = this.getWeight();
                    Object other$weight = other.getWeight();
                    if (this$weight == null) {
                        if (other$weight == null) {
                            break weightEqual;
                        }
                    } else if (this$weight.equals(other$weight)) {
                        break weightEqual;
                    }

                    return false;
                }

                Object this$taskLimit = this.getTaskLimit();
                Object other$taskLimit = other.getTaskLimit();
                if (this$taskLimit == null) {
                    if (other$taskLimit != null) {
                        return false;
                    }
                } else if (!this$taskLimit.equals(other$taskLimit)) {
                    return false;
                }

                isLockedEqual: {
                    Object this$isLocked = this.getIsLocked();
                    Object other$isLocked = other.getIsLocked();
                    if (this$isLocked == null) {
                        if (other$isLocked == null) {
                            break isLockedEqual;
                        }
                    } else if (this$isLocked.equals(other$isLocked)) {
                        break isLockedEqual;
                    }

                    return false;
                }

                quoteScoreEqual: {
                    Object this$quoteScore = this.getQuoteScore();
                    Object other$quoteScore = other.getQuoteScore();
                    if (this$quoteScore == null) {
                        if (other$quoteScore == null) {
                            break quoteScoreEqual;
                        }
                    } else if (this$quoteScore.equals(other$quoteScore)) {
                        break quoteScoreEqual;
                    }

                    return false;
                }

                Object this$objectId = this.getObjectId();
                Object other$objectId = other.getObjectId();
                if (this$objectId == null) {
                    if (other$objectId != null) {
                        return false;
                    }
                } else if (!this$objectId.equals(other$objectId)) {
                    return false;
                }

                specificRangeEqual: {
                    Object this$specificRange = this.getSpecificRange();
                    Object other$specificRange = other.getSpecificRange();
                    if (this$specificRange == null) {
                        if (other$specificRange == null) {
                            break specificRangeEqual;
                        }
                    } else if (this$specificRange.equals(other$specificRange)) {
                        break specificRangeEqual;
                    }

                    return false;
                }

                specificRangeTypeEqual: {
                    Object this$specificRangeType = this.getSpecificRangeType();
                    Object other$specificRangeType = other.getSpecificRangeType();
                    if (this$specificRangeType == null) {
                        if (other$specificRangeType == null) {
                            break specificRangeTypeEqual;
                        }
                    } else if (this$specificRangeType.equals(other$specificRangeType)) {
                        break specificRangeTypeEqual;
                    }

                    return false;
                }

                Object this$specificCycle = this.getSpecificCycle();
                Object other$specificCycle = other.getSpecificCycle();
                if (this$specificCycle == null) {
                    if (other$specificCycle != null) {
                        return false;
                    }
                } else if (!this$specificCycle.equals(other$specificCycle)) {
                    return false;
                }

                // Double.equals compares bit patterns, so two NaN scores count as equal while 0.0
                // and -0.0 do not, which differs from the == operator on double values.
                finalScoreEqual: {
                    Object this$finalScore = this.getFinalScore();
                    Object other$finalScore = other.getFinalScore();
                    if (this$finalScore == null) {
                        if (other$finalScore == null) {
                            break finalScoreEqual;
                        }
                    } else if (this$finalScore.equals(other$finalScore)) {
                        break finalScoreEqual;
                    }

                    return false;
                }

                contentIdEqual: {
                    Object this$contentId = this.getContentId();
                    Object other$contentId = other.getContentId();
                    if (this$contentId == null) {
                        if (other$contentId == null) {
                            break contentIdEqual;
                        }
                    } else if (this$contentId.equals(other$contentId)) {
                        break contentIdEqual;
                    }

                    return false;
                }

                Object this$achievementsPlanId = this.getAchievementsPlanId();
                Object other$achievementsPlanId = other.getAchievementsPlanId();
                if (this$achievementsPlanId == null) {
                    if (other$achievementsPlanId != null) {
                        return false;
                    }
                } else if (!this$achievementsPlanId.equals(other$achievementsPlanId)) {
                    return false;
                }

                // surplusWeight is compared even though it has no column. Two objects built from
                // the same row become unequal once only one of them has had setSurplusWeight
                // called.
                Object this$surplusWeight = this.getSurplusWeight();
                Object other$surplusWeight = other.getSurplusWeight();
                if (this$surplusWeight == null) {
                    if (other$surplusWeight != null) {
                        return false;
                    }
                } else if (!this$surplusWeight.equals(other$surplusWeight)) {
                    return false;
                }

                // Reached only after all sixteen fields matched.
                return true;
            }
        }
    }

    /**
     * Returns true for any PlanGroup or subclass instance. A subclass that adds its own fields
     * would override this to accept only its own type, which is why equals makes the call.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PlanGroup;
    }

    /**
     * Folds the same sixteen fields as equals, in the same order, as result = result * 59 +
     * fieldHash, with 43 standing in for a null field, so equal objects always hash alike. For an
     * object whose first two fields are null the value runs 1*59+43 = 102, then 102*59+43 = 6061,
     * and int overflow simply wraps on later steps.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $planGroupId = this.getPlanGroupId();
        result = result * 59 + ($planGroupId == null ? 43 : $planGroupId.hashCode());
        Object $planGroupName = this.getPlanGroupName();
        result = result * 59 + ($planGroupName == null ? 43 : $planGroupName.hashCode());
        Object $groupType = this.getGroupType();
        result = result * 59 + ($groupType == null ? 43 : $groupType.hashCode());
        Object $groupNature = this.getGroupNature();
        result = result * 59 + ($groupNature == null ? 43 : $groupNature.hashCode());
        Object $weight = this.getWeight();
        result = result * 59 + ($weight == null ? 43 : $weight.hashCode());
        Object $taskLimit = this.getTaskLimit();
        result = result * 59 + ($taskLimit == null ? 43 : $taskLimit.hashCode());
        Object $isLocked = this.getIsLocked();
        result = result * 59 + ($isLocked == null ? 43 : $isLocked.hashCode());
        Object $quoteScore = this.getQuoteScore();
        result = result * 59 + ($quoteScore == null ? 43 : $quoteScore.hashCode());
        Object $objectId = this.getObjectId();
        result = result * 59 + ($objectId == null ? 43 : $objectId.hashCode());
        Object $specificRange = this.getSpecificRange();
        result = result * 59 + ($specificRange == null ? 43 : $specificRange.hashCode());
        Object $specificRangeType = this.getSpecificRangeType();
        result = result * 59 + ($specificRangeType == null ? 43 : $specificRangeType.hashCode());
        Object $specificCycle = this.getSpecificCycle();
        result = result * 59 + ($specificCycle == null ? 43 : $specificCycle.hashCode());
        Object $finalScore = this.getFinalScore();
        result = result * 59 + ($finalScore == null ? 43 : $finalScore.hashCode());
        Object $contentId = this.getContentId();
        result = result * 59 + ($contentId == null ? 43 : $contentId.hashCode());
        Object $achievementsPlanId = this.getAchievementsPlanId();
        result = result * 59 + ($achievementsPlanId == null ? 43 : $achievementsPlanId.hashCode());
        // Because setters can change any of these fields, the hash changes with them. An instance
        // used as a HashMap key or HashSet element is found again only if none of its fields
        // change while it is stored.
        Object $surplusWeight = this.getSurplusWeight();
        result = result * 59 + ($surplusWeight == null ? 43 : $surplusWeight.hashCode());
        return result;
    }
}
