/*
 * Maps one jx_role_user row through MyBatis-Plus, keyed by ROLE_USER_ID, which ties one user id to
 * one role id. Chained setters return the entity, so one expression can fill a new row.
 */
package com.telrifen.pd.jx.core.role.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 角色用户实体
 */
@Data
@Accessors(chain = true)
@TableName("jx_role_user")
public class JxRoleUser implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId("ROLE_USER_ID")
    private String roleUserId;

    @TableField("USER_ID")
    private String userId;

    @TableField("ROLE_ID")
    private String roleId;
}
