/*
 * Service contract that adds to BaseService lookups of assess records by plan task ids, with an
 * overload that also narrows them to one achievements plan.
 */
package com.telrifen.pd.jx.module.consumer.assessrecord.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * <p>
 *  服务类
 * </p>
 */
public interface AssessRecordService extends BaseService<AssessRecord> {

    List<AssessRecord> listByTaskIds(List<String> taskIds);
    List<AssessRecord> listByTaskIds(List<String> taskIds,String achievementsPlanId);
}
