/*
 * Maps one row of the jx_user_plan_exception table for MyBatis-Plus. Each row, keyed by
 * USER_PLAN_EXCEPTION_ID, links an assess relation plan ID to a current position value. Lombok
 * generates getters, chained setters, equals, hashCode and toString.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * Chained setters return this, so new
 * UserPlanException().setAssessRelationPlanId(a).setCurrectPosition(b) builds a row in one
 * expression.
 */
@TableName(value = "jx_user_plan_exception")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class UserPlanException implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 用户方案例外表ID
     */
    @TableId(value = "USER_PLAN_EXCEPTION_ID")
    private String userPlanExceptionId;

    /**
     * 考核关联设置ID
     */
    @TableField(value = "ASSESS_RELATION_PLAN_ID")
    private String assessRelationPlanId;

    /**
     * 当前岗位
     */
    @TableField(value = "CURRECT_POSITION")
    private String currectPosition;
}
