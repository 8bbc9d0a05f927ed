package com.telrifen.pd.jx.module.admin.objectgroup.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;

/**
 * description：目标集查询条件
 */
@Data
public class ObjectGroupCondition implements QueryCondition {

    /**
     * 成果集维度
     */
    private Integer achievementsType;

}
