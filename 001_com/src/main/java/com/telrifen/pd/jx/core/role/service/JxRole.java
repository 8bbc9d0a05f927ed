/*
 * Maps one jx_role row through MyBatis-Plus, with ROLE_ID as the primary key and each other field
 * bound to the column named in its annotation. Chained setters return the entity so that calls can
 * be strung together.
 */
package com.telrifen.pd.jx.core.role.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 角色实体
 */
@Data
@Accessors(chain = true)
@TableName("jx_role")
public class JxRole implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId("ROLE_ID")
    private String roleId;

    @TableField("ROLE_NAME")
    private String roleName;

    @TableField("ROLE_CODE")
    private String roleCode;

    @TableField("ORDER_NUM")
    private Integer orderNum;
}
