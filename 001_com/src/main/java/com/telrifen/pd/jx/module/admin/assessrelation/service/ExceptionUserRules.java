/*
 * Entity row of table jx_exception_user_rules that ties a user plan exception id to a plan rule id
 * with an integer weight. ExceptionUser rows point back to it through exceptionUserRulesId, and
 * fields map to the named columns.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

/**
 * 异常人员规则表 实体类
 */
@TableName("jx_exception_user_rules")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class ExceptionUserRules implements Serializable {

    /**
     * Fixed serial version for Java serialization of this entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 异常人员规则表id
     */
    @TableId("EXCEPTION_USER_RULES_ID")
    private String exceptionUserRulesId;
    /**
     * 用户方案异常id
     */
    @TableField("USER_PLAN_EXCEPTION_ID")
    private String userPlanExceptionId;
    /**
     * 权重
     */
    @TableField("WEIGHT")
    private Integer weight;
    /**
     * 计划规则id
     */
    @TableField("PLAN_RULE_ID")
    private String planRuleId;

}
