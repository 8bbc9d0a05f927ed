/*
 * Maps one jx_date_detailed row: one window of a timing rule, found by cycleTimeId, year and
 * timeDescribe. A quarterly window for the third quarter of 2024 therefore has year 2024 and
 * timeDescribe 3, and a yearly window has timeDescribe 2024. startTime and endTime use the
 * yyyy-MM-dd HH:mm:ss pattern at GMT+8 in JSON. dateMassRecord is not a column, so it is only
 * present when code fills it.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 计时明细表：一条计时规则在某年某期的起止时间
 */
@Data
@Accessors(chain = true)
@TableName("jx_date_detailed")
public class DateDetailed implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized windows readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 计时明细ID
     */
    @TableId("DATE_DETAILED_ID")
    private String dateDetailedId;

    /**
     * 计时规则ID
     */
    @TableField("CYCLE_TIME_ID")
    private String cycleTimeId;

    /**
     * 名称，如【2024年度】绩效计划
     */
    @TableField("NAME")
    private String name;

    /**
     * 年份
     */
    @TableField("YEAR")
    private Integer year;

    /**
     * 时间描述：年度为年份，季度为1-4，月度为1-12
     */
    @TableField("TIME_DESCRIBE")
    private Integer timeDescribe;

    /**
     * 状态：0未开启 1已开启 2已停止
     */
    @TableField("IS_ENABLE")
    private Integer isEnable;

    /**
     * 开始时间
     */
    @TableField("START_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime startTime;

    /**
     * 结束时间
     */
    @TableField("END_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime endTime;

    /**
     * 最近的群发记录
     */
    @TableField(exist = false)
    private DateMassRecord dateMassRecord;
}
