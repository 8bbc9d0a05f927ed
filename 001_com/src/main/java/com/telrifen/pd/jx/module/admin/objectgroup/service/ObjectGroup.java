/*
 * Entity for one row of jx_object_group, mapped column by column through MyBatis-Plus annotations.
 * It also holds the integer codes used by the dimension, enable-state and configuration-flag
 * columns. Lombok generates setters that return this, so calls can be chained, and equality
 * ignores superclass fields. The service layer stores, filters and flips these codes; the entity
 * itself checks none of them.
 */
package com.telrifen.pd.jx.module.admin.objectgroup.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * description：目标集
 */
@EqualsAndHashCode(callSuper = false)
@Data
@Accessors(chain = true)
@TableName("jx_object_group")
@ToString
public class ObjectGroup implements Serializable {

    private static final long serialVersionUID=1L;

    /**
     * 目标维度
     */
    public static final int ACHIEVEMENTS_TYPE_USER = 1;
    /**
     * Dimension codes stored in achievementsType: 1 for the USER dimension and 2 for ORG. The
     * query condition filters on this same column.
     */
    public static final int ACHIEVEMENTS_TYPE_ORG = 2;

    /**
     * 目标集是否启用
     */
    public static final int GROUP_USE_STATE_NO = 0;
    //启用待配置周期
    public static final int GROUP_USE_STATE_CYCLE = 1;
    //启用待配置活动
    public static final int GROUP_USE_STATE_CONTENT = 2;
    //启用待配置考核
    public static final int GROUP_USE_STATE_ASSESS = 3;

    /**
     * 是否配置审批权限
     */
    public static final int IS_CONFIG_APPROVAL_YES = 1;
    /**
     * The approval flag uses 1 for yes and 2 for no, not 0, and updateIsConfigApproval only ever
     * moves it from 2 to 1.
     */
    public static final int IS_CONFIG_APPROVAL_NO = 2;

    /**
     * 是否配置考核级别
     */
    public static final int IS_CONFIG_LEVEL_YES = 1;
    /**
     * The level flag follows the same coding of 1 for yes and 2 for no, and updateIsConfigLevel
     * likewise only turns 2 into 1.
     */
    public static final int IS_CONFIG_LEVEL_NO = 2;

    /**
     * 目标集ID
     */
    @TableId("OBJECT_GROUP_ID")
    private String objectGroupId;

    /**
     * 成果集维度
     */
    @TableField("ACHIEVEMENTS_TYPE")
    private Integer achievementsType;

    /**
     * 目标集名字
     */
    @TableField("GROUP_NAME")
    private String groupName;

    /**
     * 创建时间
     */
    @TableField("CREATE_DATE")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createDate;

    /**
     * 创建人ID
     */
    @TableField("CREATE_USER")
    private String createUser;

    /**
     * 目标集是否启用
     */
    @TableField("GROUP_USE_STATE")
    private Integer groupUseState;

    /**
     * 是否配置审批权限
     */
    @TableField("IS_CONFIG_APPROVAL")
    private Integer isConfigApproval;

    /**
     * 是否配置考核等级
     */
    @TableField("IS_CONFIG_LEVEL")
    private Integer isConfigLevel;

    /**
     * 所属方案ID
     */
    @TableField("MANAGER_PLAN_ID")
    private String managerPlanId;

    /**
     * Not a column: exist = false leaves it out of the SQL that MyBatis-Plus generates for this
     * table, so inserts, updates and generated selects neither write nor read it.
     */
    @TableField(exist = false)
    private Long objectNumber;
}
