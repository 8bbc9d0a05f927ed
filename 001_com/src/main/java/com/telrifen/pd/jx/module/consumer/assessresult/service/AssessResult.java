/*
 * Maps one row of the jx_assess_result table to one assessment result through MyBatis-Plus
 * annotations, linked to its plan by achievementsPlanId. Lombok generates the accessors, and chain
 * mode makes each setter return this so that calls can be chained. The int constants below name
 * the values for the Integer state and publishState columns, which may still be null.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * <p>
 * 考核结果
 * </p>
 *
 */
@Data
@Accessors(chain = true)
@TableName(value = "jx_assess_result")
public class AssessResult implements Serializable {

    /**
     * Fixed at 1L; changing it makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 自动建议状态
     */
    public static final int STATE_OK = 1;
    /**
     * STATE_OK is 1 and STATE_NO is 2, with no zero value, so a null state matches neither.
     */
    public static final int STATE_NO = 2;

    /**
     * 发布状态
     */
    public static final int PUBLISH_STATE_OK = 1;
    /**
     * These use the same 1 and 2 scheme, applied to publishState.
     */
    public static final int PUBLISH_STATE_NO = 2;

    /**
     * 主键id
     */
    @TableId(value="ASSESS_RESULT_ID")
    private String assessResultId;

    /**
     * 业绩考核计划ID
     */
    @TableField(value="ACHIEVEMENTS_PLAN_ID")
    private String achievementsPlanId;

    /**
     * 自动建议状态
     */
    @TableField(value="STATE")
    private Integer state;

    /**
     * 发布状态
     */
    @TableField(value="PUBLISH_STATE")
    private Integer publishState;

    /**
     * 总分
     */
    @TableField(value="TOTAL_SCORE")
    private Double totalScore;

    /**
     * 档位
     */
    @TableField(value="LEVEL")
    private String level;

    /**
     * 档位发放系数
     */
    @TableField(value="COEFFICIENT")
    private Double coefficient;

    /**
     * 总分折合
     */
    @TableField(value="COMPUTE_SCORE")
    private Double computeScore;

    /**
     * 源信息
     */
    @TableField(value="RAW_INFOR")
    private String rawInfor;

}
