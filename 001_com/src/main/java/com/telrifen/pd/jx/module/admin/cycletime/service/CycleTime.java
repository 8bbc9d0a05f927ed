/*
 * Maps one row of the jx_cycle_time table, which holds a cycle setting for an object group. A
 * setting records the cycle type, the detail type and a start and end rule, each rule given as a
 * day number plus a time of day. It also carries the custom-rule and enabled flags. The public
 * constants list the codes these Integer columns hold. The dateDetailedList field has no column
 * and is never persisted. Times are bound and serialized as HH:mm:ss, with JSON output in GMT+8.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * <p>
 * 周期设置表实体
 * </p>
 */
@TableName("jx_cycle_time")
@Data
@Accessors(chain = true)
public class CycleTime implements Serializable {

    /**
     * Fixed at 1, so the serialized form stays compatible only while this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 周期设置类型
     * 1全年 2按季度 3按月度
     */
    public static final int CYCLE_TIME_TYPE_YEAR = 1;
    /**
     * Codes for cycleTimeType: YEAR, SEASON and MONTH are 1, 2 and 3, so a null or 0 field matches
     * none of them.
     */
    public static final int CYCLE_TIME_TYPE_SEASON = 2;
    public static final int CYCLE_TIME_TYPE_MONTH = 3;

    /**
     * 时间周期明细类型
     * 1计划维护 2考核维护 3评分反馈
     */
    public static final int TIME_DE_TYPE_PLAN = 1;
    /**
     * Codes for timeDeType, running 1 to 3 in the same way as the cycle type codes.
     */
    public static final int TIME_DE_TYPE_ASSESS = 2;
    public static final int TIME_DE_TYPE_FEEDBACK = 3;

    /**
     * 开始规则
     * 1本月  2上个月
     */
    public static final int START_RULE_THIS_MONTH = 1;
    /**
     * Codes for startRule; they say which month startRuleDay counts in.
     */
    public static final int START_RULE_LAST_MONTH = 2;

    /**
     * 是否自定义
     * 1是  2否
     */
    public static final int IS_RULE_CUSTOM_OK = 1;
    /**
     * Flag codes use 1 for yes and 2 for no rather than 0 and 1, so a comparison against 0 or
     * false never matches either constant.
     */
    public static final int IS_RULE_CUSTOM_NO = 2;

    /**
     * 是否启用
     * 1是  2否
     */
    public static final int IS_ENABLE_YES = 1;
    /**
     * Same 1-yes, 2-no coding for isEnable.
     */
    public static final int IS_ENABLE_NO = 2;

    /**
     *   周期设置ID
     */
    @TableId(value = "CYCLE_TIME_ID")
    private String cycleTimeId;
    /**
     *   周期设置类型
     *   1全年 2按季度 3按月度
     */
    @TableField(value = "CYCLE_TIME_TYPE")
    private Integer cycleTimeType;

    /**
     *   时间周期明细类型
     *   1计划维护 2考核维护 3评分反馈
     */
    @TableField(value = "TIME_DE_TYPE")
    private Integer timeDeType;

    /**
     *   开始规则
     *   1本月  2上个月
     */
    @TableField(value = "START_RULE")
    private Integer startRule;

    /**
     *   开始规则   每月的天数
     */
    @TableField(value = "START_RULE_DAY")
    private Integer startRuleDay;

    /**
     *   开始规则  小时
     */
    @TableField(value = "START_RULES_HOUR")
    @DateTimeFormat(pattern = "HH:mm:ss")
    @JsonFormat(pattern = "HH:mm:ss", timezone = "GMT+8")
    private LocalTime startRulesHour;

    /**
     *   结束规则  每月的天数
     */
    @TableField(value = "END_RULES_DAY")
    private Integer endRulesDay;

    /**
     *   结束规则 小时
     */
    @TableField(value = "END_RULES_HOUR")
    @DateTimeFormat(pattern = "HH:mm:ss")
    @JsonFormat(pattern = "HH:mm:ss", timezone = "GMT+8")
    private LocalTime endRulesHour;

    /**
     *   是否自定义规则   1是 2否
     */
    @TableField(value = "IS_RULE_CUSTOM")
    private Integer isRuleCustom;

    /**
     *   是否启用 1是 2否
     */
    @TableField(value = "IS_ENABLE")
    private Integer isEnable;

    /**
     *   关联的对象组表里面的id
     */
    @TableField(value = "OBJECT_GROUP_ID")
    private String objectGroupId;

    /**
     * 额外字段
     */
    @TableField(exist = false)
    private List<DateDetailed> dateDetailedList;
}
