package com.telrifen.pd.jx.module.consumer.progressreport.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * <pre>
 *  绩效填报 service
 * </pre>
 */
public interface ProgressReportService extends BaseService<ProgressReport> {

    /**
     * 添加绩效填报
     * @param progressReport 填报对象
     * @param userId 当前填报人Id
     * @param positionId 岗位Id
     */
    void addProgressReport(ProgressReport progressReport,String userId,String positionId);

    /**
     * 通过计划任务Id，删除填报信息
     * @param planTaskId 计划任务Id
     */
    void deleteByPlanTaskId(String planTaskId);

    /**
     * 通过 任务Id集合获取对应的填报集合
     * @param planTaskIds ： 任务Id集合
     * @return 集合
     */
    List<ProgressReport> listByTaskIds(List<String> planTaskIds);

    /**
     * 通过 任务Id 获取对应的填报信息
     * @param planTaskId ： 任务Id
     * @return 填报信息
     */
    ProgressReport getByTaskId(String planTaskId);
}
