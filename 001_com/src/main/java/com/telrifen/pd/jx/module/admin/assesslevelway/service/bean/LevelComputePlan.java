/*
 * Maps one row of jx_level_compute_plan to a MyBatis-Plus entity with Lombok accessors and chained
 * setters. LEVEL_WAY_ID ties a plan to its AssessLevelWay. Two fields that are not columns carry
 * the plan's rank rules and a use flag in memory.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@TableName("jx_level_compute_plan")
@Data
@Accessors(chain = true)
public class LevelComputePlan implements Serializable {
    private static final long serialVersionUID = 1L;

    @TableId(value="COMPUTE_PLAN_ID")
    private String computePlanId;

    /**
     * 等级说明
     */
    @TableField(value = "LEVEL_EXPLAIN")
    private String levelExplain;

    /**
     * 方案名称
     */
    @TableField(value = "PLAN_NAME")
    private String planName;

    /**
     * 是否启用 0:不启用 1:启用
     */
    @TableField(value = "IS_ENABLE")
    private Integer isEnable;

    /**
     * 创建时间
     */
    @TableField(value = "CREATE_DATE")
    private Date createDate;

    /**
     * 创建用户
     */
    @TableField(value = "CREATE_USER")
    private String createUser;

    /**
     * 关联考核方式主键
     */
    @TableField(value = "LEVEL_WAY_ID")
    private String levelWayId;

    /**
     * 正态化：1，非正态化：0
     */
    @TableField(value = "REGULARIZATION")
    private Integer regularization;

    /**
     * 选取方案（用于被审核方案）
     */
    @TableField(value = "SELECT_COMPUTE_PLAN_ID")
    private String selectComputePlanId;

    /**
     * Not stored. It defaults to the shared immutable empty list, so replace it through the setter
     * rather than adding to it.
     */
    @TableField(exist = false)
    private List<RankRules> ruleList = Collections.EMPTY_LIST;

    /**
     * Not stored and not initialised, so it stays null until a caller sets it.
     */
    @TableField(exist = false)
    private Integer isUse;
}
