package com.telrifen.pd.jx.module.consumer.taskmodify.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;

import java.util.List;

/**
 * <p>
 * KPI修改记录服务接口
 * </p>
 */
public interface TaskModifyService extends BaseService<TaskModify> {

	/**
	 * 比较KPI并记录差异
	 *
	 * @param oldTask
	 * @param newTask
	 * @param user
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	void contrastTaskModify(PlanTask oldTask,PlanTask newTask,LoginUser user) throws IllegalArgumentException, IllegalAccessException;

	/**
     * 根据计划任务ID查询
     * 
     * @param planTaskId
     * @return
     */
    List<TaskModify> listByPlanTaskId(String planTaskId);
    /**
     * 根据计划任务ID集合查询
     * 
     * @param planTaskIds
     * @return
     */
    List<TaskModify> listByPlanTaskIds(List<String> planTaskIds);
    /**
     * 根据计划任务ID删除
     * 
     * @param planTaskId
     */
    void deleteByPlanTaskId(String planTaskId);
}
