package com.telrifen.pd.jx.module.consumer.communicate.service;

import com.telrifen.core.service.BaseService;

/**
 * <p>
 * 工作任务沟通交流表 Service接口
 * </p>
 *
 */
public interface TaskCommunicateService extends BaseService<TaskCommunicate> {

    /**
     * 保存绩效任务沟通
     * @param communicate
     */
    void saveCommunicate(TaskCommunicate communicate, String talkId);

    /**
     * 删除绩效任务沟通
     * @param taskCommunicateId 绩效任务沟通id
     */
    void deleteCommunicate(String taskCommunicateId);
}
