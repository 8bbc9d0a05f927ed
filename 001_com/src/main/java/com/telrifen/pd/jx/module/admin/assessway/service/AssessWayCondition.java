package com.telrifen.pd.jx.module.admin.assessway.service;

import com.telrifen.core.service.QueryCondition;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * @desc 用于AssessWay查询条件
 */
@EqualsAndHashCode
@ToString
@Getter
@Setter
public class AssessWayCondition implements QueryCondition {

    /**
     * 方法类型：1打分，2达标
     */
    private Integer wayType;
    /**
     * 公式是否可用
     */
    private Integer isEnable;
    /**
     * 考核方式方案ID
     */
    private String wayPlanID;
    /**
     * 考核方式ID
     */
    private String wayID;
    /**
     * 考核方式ID
     */
    private List<String> wayIDs;
    /**
     * 考核方式模板名称
     */
    private String wayPlanName;
    /**
     * 排除的考核方式模板ID
     */
    private String notWayPlanID;
    /**
     * 考核方式方案ID
     */
    private List<String> wayPlanIDs;
    /**
     * 考核方式方案类别
     */
    private Integer wayPlanType;
    /**
     * 创建者
     */
    private String createUser;

}
