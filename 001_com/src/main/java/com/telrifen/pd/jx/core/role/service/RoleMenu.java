/*
 * Maps one jx_role_menu row through MyBatis-Plus, keyed by ROLE_MENU_ID, which ties one role id to
 * one menu id. Chained setters return the entity, so one expression can fill a new row.
 */
package com.telrifen.pd.jx.core.role.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 角色菜单实体
 */
@Data
@Accessors(chain = true)
@TableName("jx_role_menu")
public class RoleMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId("ROLE_MENU_ID")
    private String roleMenuId;

    @TableField("ROLE_ID")
    private String roleId;

    @TableField("MENU_ID")
    private String menuId;
}
