package com.telrifen.pd.jx.module.consumer.progressreport.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * <pre>
 *  绩效填报对应的提醒设置服务层接口
 * </pre>
 */
public interface ProgressReportRemindService extends BaseService<ProgressReportRemind> {

    /**
     * 根据绩效任务唯一标识 获取 绩效填报提醒数据
     * @param planTaskId 绩效任务ID
     * @return 绩效填报提醒对象
     */
    ProgressReportRemind getByPlanTaskId(String planTaskId);

    /**
     * 删除提醒设置
     * @param planTaskId 绩效任务ID
     */
    void deleteByPlanTaskId(String planTaskId);


    /**
     * 获取绩效填报提醒设置
     * @param queryCondition 任务查询条件
     * @return 结果
     */
    List<ProgressReportRemind> listProgressReport(ProgressReportRemindCondition queryCondition);

}
