/*
 * Declares mass-send operations: send a stored record by its id, list records for given
 * timing-detail ids, and create new unsent records for those ids.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * Generic BaseService operations come typed to DateMassRecord.
 */
public interface DateMassRecordService extends BaseService<DateMassRecord> {
    /**
     * 对该消息进行群发
     * @param massRecordId
     */
    void groupSend(String massRecordId);

    /**
     * 通过计时明细id获取数据
     * @param dateDetailedIds
     * @return
     */
    List<DateMassRecord> listByDateDetailedIds(List<String> dateDetailedIds);

    /**
     * 创建新的未群发的数据
     * @param dateDetailedIds
     * @return
     */
    List<DateMassRecord> newDateMassRecord(List<String> dateDetailedIds);
}
