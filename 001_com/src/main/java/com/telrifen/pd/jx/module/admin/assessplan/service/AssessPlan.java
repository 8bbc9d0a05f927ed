/*
 * Maps one jx_assess_plan row through MyBatis-Plus. isUse and list are marked exist = false, so
 * the mapper neither reads nor writes them, and they stay null until code sets them. Both
 * timestamps are written to JSON as yyyy-MM-dd HH:mm:ss in GMT+8, and request parameters in the
 * same pattern bind to them. Chained setters return the entity.
 */
package com.telrifen.pd.jx.module.admin.assessplan.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 评估方案实体，方案的评估规则在 jx_assess_plan_rules
 */
@Data
@Accessors(chain = true)
@TableName("jx_assess_plan")
public class AssessPlan implements Serializable {

    /**
     * A fixed serialVersionUID keeps the serialized form's identity stable, so adding a field does
     * not by itself make earlier serialized plans unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 评估方案ID
     */
    @TableId("ASSESS_PLAN_ID")
    private String assessPlanId;

    /**
     * 评估方案名称
     */
    @TableField("ASSESS_PLAN_NAME")
    private String assessPlanName;

    /**
     * 创建人（用户ID）
     */
    @TableField("CREATE_USER")
    private String createUser;

    /**
     * 创建时间
     */
    @TableField("CREATE_DATE")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createDate;

    /**
     * 最后修改时间
     */
    @TableField("LAST_MODIFY_TIME")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime lastModifyTime;

    /**
     * 是否被评估关系使用：1是 2否
     */
    @TableField(exist = false)
    private Integer isUse;

    /**
     * 方案的评估规则
     */
    @TableField(exist = false)
    private List<AssessPlanRules> list;
}
