/*
 * Maps one row of the jx_date_mass_record table through MyBatis-Plus, and each record points at
 * one timing detail by its id. It stores an operation type, open (1) or close (2), and a mass-send
 * flag, where yes is 1 and no is 2 rather than 0. It also stores when the operation happened and
 * when the mass send happened. Lombok's chained accessors let setters return the record, so calls
 * can be strung together. Both times are written to JSON and read from request parameters as
 * yyyy-MM-dd HH:mm:ss, and the JSON side uses GMT+8.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 计时群发记录表
 */
@Data
@Accessors(chain = true)
@TableName("jx_date_mass_record")
public class DateMassRecord implements Serializable {

    /**
     * A fixed version id keeps serialized records compatible while the class keeps the same
     * fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 操作类型（开启）
     */
    public static final int OPRATE_TYPE_OPEN = 1;

    /**
     * 操作类型（关闭）
     */
    public static final int OPRATE_TYPE_CLOSE = 2;
    /**
     * 是否群发（是）
     */
    public static final int IS_MASS_YES = 1;
    /**
     *是否群发（否）
     */
    public static final int IS_MASS_NO = 2;

    /**
     * 计时群发记录ID
     */
    @TableId(value = "MASS_RECORD_ID")
    private String massRecordId;
    /**
     * 操作类型：1-开启；2-关闭
     */
    @TableField(value = "OPRATE_TYPE")
    private Integer oprateType;

    /**
     * 是否群发：1-是；2-否
     */
    @TableField(value = "IS_MASS")
    private Integer isMass;

    /**
     * 操作时间
     */
    @TableField(value = "OPERATE_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime operateTime;

    /**
     * 群发时间
     */
    @TableField(value = "MASS_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss",timezone = "GMT+8")
    @DateTimeFormat(pattern="yyyy-MM-dd HH:mm:ss")
    private LocalDateTime massTime;

    /**
     * 计时明细ID
     */
    @TableField(value = "DATE_DETAILED_ID")
    private String dateDetailedId;
}
