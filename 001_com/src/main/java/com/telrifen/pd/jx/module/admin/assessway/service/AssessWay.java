/*
 * Describes one assessment way as a MyBatis-Plus entity mapped to table jx_assess_way, together
 * with the way-type and way-code constants. Lombok generates accessors, equals/hashCode and both
 * constructors, and setters return this so calls can be chained. planList is not a column, so
 * mapper reads never fill it. It starts as the immutable Collections.emptyList(), so callers must
 * set a new list rather than add to it.
 */
package com.telrifen.pd.jx.module.admin.assessway.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 考核方式
 */
@Data
@Accessors(chain = true)
@AllArgsConstructor
@NoArgsConstructor
@TableName("jx_assess_way")
public class AssessWay implements Serializable {

    /**
     * Fixed at 1; changing it stops instances serialized earlier from deserializing.
     */
    private static final long serialVersionUID = 1;

    /*********************** 方法类型：1打分，2达标 **************************** **/
    public static final Integer WAY_TYPE_DL = 1;
    /**
     * These are boxed Integer constants, so compare them with equals, since == on Integer objects
     * tests identity.
     */
    public static final Integer WAY_TYPE_DX = 2;

    /************************** code信息 ********************************/
    public static final String WAY_CODE_ZJJS = "zjjs"; // 直接简算
    /**
     * Each code is a distinct lowercase string, and the trailing comment gives its label.
     */
    public static final String WAY_CODE_QJJS = "qjjs"; // 区间简算
    public static final String WAY_CODE_CEJS = "cejs"; // 层层简算
    public static final String WAY_CODE_SGDF = "sgdf"; // 手工打分
    public static final String WAY_CODE_ZJDF = "zjdf"; // 直接打分
    public static final String WAY_CODE_FJDF = "fjdf"; // 阶梯得分
    public static final String WAY_CODE_FJQJDF = "fjqjdf"; // 阶梯区间打分

    /**
     * 考核方式ID
     */
    @TableId(value = "WAY_ID")
    private String wayId;
    /**
     * 考核方式类型
     */
    @TableField(value = "WAY_TYPE")
    private Integer wayType;
    /**
     * 考核方式名称
     */
    @TableField(value = "WAY_NAME")
    private String wayName;
    /**
     * 是否可用
     */
    @TableField(value = "IS_ENABLE")
    private Integer isEnable;
    /**
     * way_code
     */
    @TableField(value = "WAY_CODE")
    private String wayCode;
    /**
     * 排序值
     */
    @TableField(value = "ORDER_NUM")
    private Integer orderNum;
    /**
     * 考核方案列表
     */
    @TableField(exist = false)
    private List<AssessWayPlan> planList = Collections.emptyList();

}
