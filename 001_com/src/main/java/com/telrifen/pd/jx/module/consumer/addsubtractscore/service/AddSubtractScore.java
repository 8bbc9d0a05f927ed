/*
 * Maps one row of jx_add_subtract_score, a score adjustment tied to a performance plan through
 * achievementsPlanId. Lombok generates the accessors, and the chained setters return the object so
 * that calls can be strung together.
 */
package com.telrifen.pd.jx.module.consumer.addsubtractscore.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@TableName(value = "jx_add_subtract_score")
public class AddSubtractScore implements Serializable {

    private static final long serialVersionUID = 1L;

   /**
    * Primary key; the controller's update and single-get endpoints find rows by this value.
    */
   @TableId(value = "ADD_SUBTRACT_SCORE_ID")
    private String addSubtractScoreId;

   /**
    * The service sorts query results ascending by this column.
    */
   @TableField(value = "CHANGE_SCORE_TYPE")
    private Integer changeScoreType;

   @TableField(value = "CHANGE_SCORE")
    private Double changeScore;

   @TableField(value = "CHANGE_EXPLAN")
    private String changeExplan;

   @TableField(value = "SCORER_POSITION")
    private String scorerPosition;

   @TableField(value = "ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

}
