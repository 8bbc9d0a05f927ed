package com.telrifen.pd.jx.module.consumer.taskfollow.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * <p>
 * 绩效任务关注表 Service
 * </p>
 */
public interface TaskFollowService extends BaseService<TaskFollow> {

    /**
     * 分页查询关注（searchFollowType 为 1）或推荐关注的任务
     */
    IPage findTaskFollowList(IPage page, TaskFollowCondition condition);

    /**
     * 任务的关注人（关注中），按关注时间倒序
     */
    List<TaskFollow> listByTaskId(String taskId);

    /**
     * 批量关注（searchFollowType 为 1）或取消关注
     */
    void focusOrCanelTasks(TaskFollowCondition task);

    /**
     * 将任务其他人的某类消息置为未读
     * @param planTaskId 任务ID
     * @param userID 操作人（岗位人员ID），其本人的消息不变
     * @param type 消息类型，见 TaskUnreadLink.NEWS_TYPE
     */
    void updateUnReadState(String planTaskId, String userID, Integer type);

    /**
     * 任务的关注人数
     */
    int getNumByTaskId(String taskId);

    /**
     * Deletes the follow rows of one task. taskId is a plan task id, as in the other methods.
     */
    void deleteByTaskId(String taskId);

    /**
     * 该岗位人员是否关注了任务
     */
    boolean isFollow(String taskId, String positionId);

    /**
     * 关注或取消关注一个任务（切换）
     */
    void followTask(String planTaskId, String positionId);
}
