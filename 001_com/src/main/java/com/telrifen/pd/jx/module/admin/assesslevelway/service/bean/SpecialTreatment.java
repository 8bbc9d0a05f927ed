/*
 * Maps one jx_special_treatment row via MyBatis-Plus; it is tied both to a compute plan and,
 * through rankRulesId, to a RankRules row whose specialList can hold it.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

@TableName("jx_special_treatment")
@Data
@Accessors(chain = true)
@ToString
public class SpecialTreatment implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId("SPECIAL_TREATMENT_ID")
    private String specialTreatmentId;

    @TableField("RULES")
    private String rules;

    @TableField("PROCESSING_VALUE")
    private Integer processingValue;

    @TableField("COMPUTE_PLAN_ID")
    private String computePlanId;

    @TableField("RANK_RULES_ID")
    private String rankRulesId;

}
