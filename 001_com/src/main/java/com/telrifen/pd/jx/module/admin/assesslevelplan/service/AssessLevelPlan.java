/*
 * MyBatis-Plus entity for table jx_assess_level_plan, where each row links one compute plan ID to
 * one cycle time ID. @Accessors(chain = true) makes the setters return this, so calls can be
 * chained, as in new AssessLevelPlan().setComputePlanId(a).setCycleTimeId(b).
 */
package com.telrifen.pd.jx.module.admin.assesslevelplan.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * <p>
 * 周期时间评分等级
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName("jx_assess_level_plan")
public class AssessLevelPlan implements Serializable {

    /**
     * Fixed serialization version, which keeps serialized instances compatible as long as it is
     * left unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String primary key with no id type given, so key assignment follows the annotation default
     * and global configuration.
     */
    @TableId(value = "ASSESS_LEVEL_PLAN_ID")
    private String assessLevelPlanId;

    /**
     * 评分方案ID
     */
    @TableField(value = "COMPUTE_PLAN_ID")
    private String computePlanId;

    /**
     * 周期时间ID
     */
    @TableField(value = "CYCLE_TIME_ID")
    private String cycleTimeId;
}
