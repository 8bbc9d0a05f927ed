/*
 * Maps one row of the jx_assess_plan_rules table through MyBatis-Plus annotations, tying a rule to
 * an assess plan by its plan ID. Lombok supplies the accessors, and chain = true makes each setter
 * return this so calls can be chained.
 */
package com.telrifen.pd.jx.module.admin.assessplan.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@TableName("jx_assess_plan_rules")
public class AssessPlanRules implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primary key column PLAN_RULE_ID; each field below maps to the upper-case column named in its
     * annotation.
     */
    @TableId("PLAN_RULE_ID")
    private String planRuleId;

    @TableField("ASSESS_PLAN_ID")
    private String assessPlanId;

    @TableField("WEIGHT")
    private Integer weight;

    @TableField("OPEN_ORDER")
    private Integer openOrder;

    @TableField("ORDER_NUM")
    private Integer orderNum;

    @TableField("RULE_STATE")
    private Integer ruleState;

    @TableField("RULE_NAME")
    private String ruleName;

    @TableField("LEVEL_NAME")
    private String levelName;

    @TableField("LEVEL_CODE")
    private String levelCode;

    @TableField("STRING_JOIN_TYPE")
    private Integer stringJoinType;
}
