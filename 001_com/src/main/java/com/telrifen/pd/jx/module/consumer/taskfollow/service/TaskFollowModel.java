package com.telrifen.pd.jx.module.consumer.taskfollow.service;

import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;

/**
 * A followed (or recommended) task as listed by TaskFollowDao.followList / recommendFollowList.
 */
public class TaskFollowModel extends PlanTask {

    /**
     * Adds no fields: a PlanTask typed for the follow lists.
     */
    private static final long serialVersionUID = 1L;
}
