/*
 * Maps one jx_rank_rules_link row via MyBatis-Plus; its rankRulesId ties it to a RankRules row,
 * whose linkList can hold these objects.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.math.BigDecimal;

@TableName("jx_rank_rules_link")
@Data
@Accessors(chain = true)
@ToString
public class RankRulesLink implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId("RANK_RULES_LINK_ID")
    private String rankRulesLinkId;

    /**
     * This is a BigDecimal, while RankRules keeps its own upperLimit as a Double, so comparing the
     * two needs a conversion.
     */
    @TableField("UPPER_LIMIT")
    private BigDecimal upperLimit;

    @TableField("RANK_RULES_ID")
    private String rankRulesId;

    @TableField("DEPT_RANK_RULES_ID")
    private String deptRankRulesId;

}
