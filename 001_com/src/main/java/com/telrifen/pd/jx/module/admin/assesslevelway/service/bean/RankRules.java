/*
 * Maps one jx_rank_rules row via MyBatis-Plus, plus two lists not stored in that table that hold
 * RankRulesLink and SpecialTreatment rows, which point back to a rule through their rankRulesId
 * fields.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@TableName("jx_rank_rules")
@Data
@Accessors(chain = true)
@ToString
public class RankRules implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId("RANK_RULES_ID")
    private String rankRulesId;

    @TableField("RULES_GROUP")
    private String rulesGroup;

    @TableField("RULES_NAME")
    private String rulesName;

    @TableField("RANK_RULES")
    private String rankRules;

    @TableField("ACHIEVEMENTS_RATIO")
    private Double achievementsRatio;

    @TableField("RULES_TYPE")
    private Integer rulesType;

    @TableField("UPPER_LIMIT")
    private Double upperLimit;

    @TableField("COMPUTE_PLAN_ID")
    private String computePlanId;

    @TableField(exist = false)
    private List<RankRulesLink> linkList = Collections.EMPTY_LIST;

    @TableField(exist = false)
    private List<SpecialTreatment> specialList = Collections.EMPTY_LIST;


}
