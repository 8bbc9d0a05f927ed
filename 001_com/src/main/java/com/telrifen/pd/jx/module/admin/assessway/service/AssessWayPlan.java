/*
 * Describes one plan of an assessment way as a MyBatis-Plus entity mapped to table
 * jx_assess_way_plan. Its wayId column carries the ID of an AssessWay, and setters chain through
 * Lombok. rulesList and isUse are not columns, so mapper reads leave them at their defaults.
 * rulesList defaults to an immutable empty list and isUse defaults to null, so other code must set
 * both before use.
 */
package com.telrifen.pd.jx.module.admin.assessway.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 考核方式模板
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@TableName("jx_assess_way_plan")
public class AssessWayPlan implements Serializable {

    /**
     * Fixed at 1; changing it stops instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 1;

    /******************* 考核方式模板类型 **********************/
    public static final int WAY_PLAN_TYPE_ADMIN = 1; // 后台
    /**
     * These are primitive int constants. Comparing one with the Integer wayPlanType unboxes that
     * field, so a null wayPlanType throws NullPointerException.
     */
    public static final int WAY_PLAN_TYPE_PORTAL = 2; // 前台

    /**
     * 考核方式方案ID
     */
    @TableId(value = "WAY_PLAN_ID")
    private String wayPlanId;
    /**
     * 考核方式ID
     */
    @TableField(value = "WAY_ID")
    private String wayId;
    /**
     * 方案名称
     */
    @TableField(value = "WAY_PLAN_NAME")
    private String wayPlanName;
    /**
     * 说明
     */
    @TableField(value = "WAY_EXPLAIN")
    private String wayExplain;
    /**
     * 是否可用
     */
    @TableField(value = "IS_ENABLE")
    private Integer isEnable;
    /**
     * 方案类别
     */
    @TableField(value = "WAY_PLAN_TYPE")
    private Integer wayPlanType;
    /**
     * 创建时间
     */
    @TableField(value = "CREATE_DATE")
    private Date createDate;
    /**
     * 创建人
     */
    @TableField(value = "CREATE_USER")
    private String createUser;
    /**
     * 规则集合
     */
    @TableField(exist = false)
    private List<AssessWayRules> rulesList = Collections.emptyList();
    /**
     * 是否被使用
     */
    @TableField(exist = false)
    private Integer isUse;

}
