/*
 * Maps one row of jx_assess_level_way to a MyBatis-Plus entity. Lombok supplies getters, setters,
 * equals and hashCode, and the chained setters return the object itself so calls can be strung
 * together. Each way can also carry its LevelComputePlan list, but only in memory.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

@TableName("jx_assess_level_way")
@Data
@Accessors(chain = true)
public class AssessLevelWay implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final String ZZ_BFJ = "zz_bfj";
    public static final String ZZ_QJFJ = "zz_qjfj";
    public static final String ZZ_QZFB = "zz_qzfb";
    public static final String GR_QZFB = "gr_qzfb";
    public static final String GR_QJFJ = "gr_qjfj";
    public static final String GR_BJF = "gr_bfj";

    /**
     * Primary key column LEVEL_WAY_ID. No IdType is given, so id handling follows the MyBatis-Plus
     * global setting.
     */
    @TableId(value="LEVEL_WAY_ID")
    private String levelWayId;

    /**
     * 业绩考核方式code
     */
    @TableField(value = "WAY_CODE")
    private String wayCode;

    /**
     * 业绩考核方式类型（0：组织；1：个人）
     */
    @TableField(value = "ACHIEVEMENTS_TYPE")
    private Integer achievementsType;

    /**
     * 业绩考核方式名称
     */
    @TableField(value = "WAY_NAME")
    private String wayName;

    /**
     * 是否启用(0:不启用 1:启用)
     */
    @TableField(value = "IS_ENABLE")
    private Integer isEnable;

    /**
     * 排序号
     */
    @TableField(value = "ORDER_NUM")
    private Integer orderNum;

    /**
     * Not a column, so MyBatis-Plus neither reads nor writes it. It starts as the shared immutable
     * empty list, so calling add on it throws UnsupportedOperationException; set a new list
     * instead.
     */
    @TableField(exist = false)
    private List<LevelComputePlan> planList = Collections.EMPTY_LIST;
}
