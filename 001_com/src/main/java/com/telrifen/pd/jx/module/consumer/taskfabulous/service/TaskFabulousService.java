package com.telrifen.pd.jx.module.consumer.taskfabulous.service;

import com.telrifen.core.service.BaseService;

/**
 *  任务点赞service层接口
 */
public interface TaskFabulousService extends BaseService<TaskFabulous> {

    /**
     * 根据任务id查询点赞数量
     */
    Integer getNumByTaskId(String planTaskId);

    /**
     * 查询任务是否已点赞
     */
    boolean isFabulous(String planTaskId,String positionId);

    /**
     * 保存任务点赞
     */
    void saveFabulous(TaskFabulous taskFabulous, String fabulousUser);
}
