package com.telrifen.pd.jx.module.consumer.taskfollow.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;

/**
 * Follow list filter and bulk follow request; the follow user is always the caller's position.
 */
@Data
public class TaskFollowCondition implements QueryCondition {

    /**
     * 计划任务ID
     */
    private String[] planTaskIds;

    /**
     * 关注人（岗位人员ID）
     */
    private String searchFollowUser;

    /**
     * 关注类型：1关注/我关注的，其他为取消关注/推荐关注的
     */
    private Integer searchFollowType;
}
