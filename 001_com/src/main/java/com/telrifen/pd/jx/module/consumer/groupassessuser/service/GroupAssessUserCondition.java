package com.telrifen.pd.jx.module.consumer.groupassessuser.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * 中层在我的考核中评分用户 查询条件
 */
@Data
@ToString
public class GroupAssessUserCondition implements QueryCondition {

    /**
     * 评分人的等级
     */
    private String scorerLevelName;

    /**
     * 评分人的岗位
     */
    private String scorerPosition;

    /**
     * 考核人员的等级
     */
    private String levelName;

    /**
     * 业绩计划表id
     */
    private String achievementsPlanId;

    /**
     * 业绩计划表id
     */
    private List<String> achievementsPlanIds;

    /**
     * 分组id
     */
    private String planGroupId;

    /**
     * 分组id
     */
    private List<String> planGroupIds;

    /**
     * 评分状态
     */
    private Integer scoreState;
}
