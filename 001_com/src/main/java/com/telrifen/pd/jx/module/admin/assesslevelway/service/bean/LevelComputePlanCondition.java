/*
 * Query filter for compute plans with Lombok accessors; levelWayIds holds several way ids
 * alongside the single levelWayId.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.List;

@Data
public class LevelComputePlanCondition implements QueryCondition {

    //关联方式主键
    private String levelWayId;

    private List<String> levelWayIds;

    //方案名称
    private String planName;

    private String notComputePlanId;
}
