package com.telrifen.pd.jx.module.consumer.assessresult.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.List;

/**
 * 考核结果修改表查询条件
 */
@Data
public class AssessResultModifyCondition implements QueryCondition {

    /**
     * 考核结果id
     */
    private String assessResultId;

    /**
     * 考核结果ids
     */
    private List<String> assessResultIds;

    /**
     * 修改字段
     */
    private Integer modifyFieldType;
}
