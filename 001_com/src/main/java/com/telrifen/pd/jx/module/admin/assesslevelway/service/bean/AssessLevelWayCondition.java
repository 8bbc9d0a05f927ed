/*
 * Query filter for assess level ways, with Lombok generating accessors for its two filter fields.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

@Data
public class AssessLevelWayCondition implements QueryCondition {
    //业绩考核方式类型（0：组织；1：个人）
    private Integer achievementsType;
    //是否启用(0:不启用 1:启用)
    private Integer isEnable;
}
