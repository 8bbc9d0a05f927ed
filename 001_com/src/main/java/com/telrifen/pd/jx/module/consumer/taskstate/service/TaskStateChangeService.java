/*
 * Declares the state change service, adding a delete keyed by plan task ID.
 */
package com.telrifen.pd.jx.module.consumer.taskstate.service;

import com.telrifen.core.service.BaseService;

/**
 * 状态变更服务层
 */
public interface TaskStateChangeService extends BaseService<TaskStateChange> {
    void deleteByPlanTaskId(String planTaskId);
}
