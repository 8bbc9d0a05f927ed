package com.telrifen.pd.jx.module.consumer.assessresult.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.List;

/**
 * 考核结果表查询条件类
 */
@Data
public class AssessResultCondition implements QueryCondition {

    /**
     * 考核id
     */
    private String achievementsPlanId;

    /**
     * 考核ids
     */
    private List<String> achievementsPlanIds;
}
