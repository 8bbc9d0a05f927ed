/*
 * Service contract for cycle settings, extending the generic BaseService over CycleTime. Besides
 * basic persistence, it covers a quick setup for a user and the generation of date details. It
 * checks setting and detail validity, enables and stops the cycles of an object group, and clears,
 * copies or generates a group's settings.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * 周期设置
 */
public interface CycleTimeService extends BaseService<CycleTime> {

    void fastConfiguration(String userId);

    void autoGenerDateDetailed();

    List<CycleTime> listByObjectGroupIds(List<String> objectGroupIds);

    /**
     * 检查周期日期明细表中某个周期维护的时间是否合法
     */
    boolean checkDateDetailedState(String cycleTimeId);

    /**
     * 查看一个对象组中的一个周期类型是否合法
     */
    boolean checkCycleTimeState(CycleTime cycleTime, Integer type);

    /**
     * 启用周期
     */
    void enableCycleTime(String objectGroupId);

    /**
     * 停用周期
     */
    void stopCycleTime(String objectGroupId);

    /**
     * 根据对象id与维护类型，找到一个
     */
    CycleTime getByObjIdAndType(String objectGroupId, Integer cycleTimeType, Integer timeDeType);

    void clearSetUp(String objectGroupId);

    void copySetUp(String before, String now);

    void generageCycleTime(String objectGroupId);
}
