/*
 * Service contract for change records. It returns the history of one result or of several result
 * ids, and adds a new record.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * The type argument makes the inherited BaseService operations apply to AssessResultModify.
 */
public interface AssessResultModifyService extends BaseService<AssessResultModify> {

    /**
     * 根据结果id，查询结果更改列表
     * @param assessResultId
     * @return
     */
    List<AssessResultModify> listByAssessResultId(String assessResultId);

    /**
     * 查询结果更改列表
     * @param assessResultIds
     * @return
     */
    List<AssessResultModify> listByAssessResultIds(List<String> assessResultIds);

    /**
     * 添加考核结果更改
     * @param assessResultModify
     */
    void addAssessResultModify(AssessResultModify assessResultModify);
}
