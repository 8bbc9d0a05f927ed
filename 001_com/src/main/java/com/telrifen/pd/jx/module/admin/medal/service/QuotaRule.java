/*
 * Maps one jx_quota_rule row. quotaRange holds position-user ids as a single comma-separated
 * string, so a rule with range "a,b", quotaNumber 3 and cycleType 2 lets each of those two people
 * grant three medals per quarter. createUser is a position-user id, not a user id. creationTime
 * uses the yyyy-MM-dd HH:mm:ss pattern at GMT+8 in JSON.
 */
package com.telrifen.pd.jx.module.admin.medal.service;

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
 * 配额规则实体：规则范围内的每个岗位人员每周期可发放的勋章数
 */
@Data
@Accessors(chain = true)
@TableName("jx_quota_rule")
public class QuotaRule implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 配额规则ID
     */
    @TableId("QUOTA_RULE_ID")
    private String quotaRuleId;

    /**
     * 规则名称
     */
    @TableField("RULE_NAME")
    private String ruleName;

    /**
     * 规则范围：逗号分隔的岗位人员ID
     */
    @TableField("QUOTA_RANGE")
    private String quotaRange;

    /**
     * 周期类型：1年 2季度 3月
     */
    @TableField("CYCLE_TYPE")
    private Integer cycleType;

    /**
     * 配额数量
     */
    @TableField("QUOTA_NUMBER")
    private Integer quotaNumber;

    /**
     * 创建人（岗位人员ID）
     */
    @TableField("CREATE_USER")
    private String createUser;

    /**
     * 创建时间
     */
    @TableField("CREATION_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime creationTime;
}
