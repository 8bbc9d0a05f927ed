package com.telrifen.pd.jx.module.consumer.taskunreadlink.service;

import com.telrifen.core.service.BaseService;

/**
 * 任务未读消息关联 Service
 */
public interface TaskUnreadLinkService extends BaseService<TaskUnreadLink> {

    /**
     * 岗位人员在任务上某类消息的未读条数，没有关联时为 0
     */
    Integer countUnRead(String planTaskId, String followUser, Integer newsType);

    /**
     * 将岗位人员在任务上某类消息置为已读
     */
    void updateReadState(String planTaskId, String followUser, Integer newsType);

    /**
     * 删除任务的全部未读消息关联
     */
    void deleteByTaskId(String planTaskId);
}
