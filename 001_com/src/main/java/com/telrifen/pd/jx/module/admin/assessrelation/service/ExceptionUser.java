/*
 * Entity row of table jx_exception_user that records a position against one exception user rule
 * and whether that position is added or removed. Fields map to the named columns, and setters
 * chain.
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
 * 异常人员 实体类
 */
@TableName("jx_exception_user")
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode
public class ExceptionUser implements Serializable {

    /**
     * Fixed serial version for Java serialization of this entity.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The two operateType values: 1 marks an add and 2 a delete, as the column comment lists.
     */
    public static final int OPERATE_TYPE_ADD = 1;

    public static final int OPERATE_TYPE_DEL = 2;
    /**
     * 异常人员id
     */
    @TableId("EXCEPTION_USER_ID")
    private String exceptionUserId;
    /**
     * 用户岗位
     */
    @TableField("POSITION")
    private String position;
    /**
     * 异常人员规则表id
     */
    @TableField("EXCEPTION_USER_RULES_ID")
    private String exceptionUserRulesId;
    /**
     * 操作类型(1-添加，2-删除)
     */
    @TableField("OPERATE_TYPE")
    private Integer operateType;

}
