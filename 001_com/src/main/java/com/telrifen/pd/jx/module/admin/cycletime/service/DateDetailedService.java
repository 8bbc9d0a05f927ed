package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * Service for timing-detail rows, which belong to a timing rule by cycleTimeId. A detail is keyed
 * by rule, year and date type, as getByCycleTimeAndType shows; enable and stop take the rule name
 * alongside the id.
 */
public interface DateDetailedService extends BaseService<DateDetailed> {
    /**
     * 修改计时规则启用状态
     * @param cycleTimeId
     * @param isEnable
     * @param operatorId
     */
    void updateDetailedState(String cycleTimeId, Integer isEnable, String operatorId);

    /**
     * 修改计时明细数据
     * @param cycleTimeId
     * @param dateDetailed
     */
    void updateDateDetailed(String cycleTimeId, DateDetailed dateDetailed);

    /**
     * 根据计时规则id获取数据年份
     * @param cycleTimeId
     * @return
     */
    List<Integer> getDataYear(String cycleTimeId);

    /**
     * 检查并修改是否需要发信状态
     */
    void checkIsMessage();

    /**
     * 检查是否即将结束
     */
    List checkIsFinish(String cycleTimeId);

    /**
     * 根据计时规则获取计时明细
     * @param cycleTimeIds
     * @return
     */
    List<DateDetailed> listByCycleTimeIds(List<String> cycleTimeIds);

    /**
     * 根据计时规则id获取计时明细
     * @param cycleTimeId
     * @return
     */
    List<DateDetailed> listByCycleTimeId(String cycleTimeId);

    /**
     * 定时启用生效的
     * @param cycleTimeId
     * @param cycleTimeName
     */
    void enableDateDetailed(String cycleTimeId, String cycleTimeName);

    /**
     * 定时停用失效的
     * @param cycleTimeId
     * @param cycleTimeName
     */
    void stopDateDetailed(String cycleTimeId, String cycleTimeName);

    /**
     * 根据计时规则id和年份、类型唯一确定一条计时明细数据
     * @param cycleTimeId
     * @param dateType
     * @param year
     * @return
     */
    DateDetailed getByCycleTimeAndType(String cycleTimeId, Integer dateType, Integer year);
}
