/*
 * Declares task record operations on top of the generic BaseService for TaskRecord: adding a
 * record, deleting one by record id, and listing those of an achievements plan.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

public interface TaskRecordService extends BaseService<TaskRecord> {

    void addTaskRecord(TaskRecord taskRecord);

    void deleteTaskRecord(String recordId);

    /**
     * 查询任务记录
     * @param achievementsPlanId
     * @return
     */
    List<TaskRecord> listTaskRecord(String achievementsPlanId);

}
