/*
 * Builds the MyBatis-Plus queries for task state-change rows. Listing goes through the overridden
 * buildListWrapper, which the base service's list uses. deleteByPlanTaskId removes all rows of one
 * task.
 */
package com.telrifen.pd.jx.module.consumer.taskstate.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.taskstate.dao.TaskStateChangeDao;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChange;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChangeService;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateCondition;

import org.springframework.stereotype.Service;

/**
 * 任务状态变更服务实现
 */
@Service
public class TaskStateChangeServiceImpl extends BaseServiceImpl<TaskStateChangeDao, TaskStateChange> implements TaskStateChangeService {

    @Override
    protected Wrapper<TaskStateChange> buildListWrapper(QueryCondition condition) {
        // A null condition falls back to the base wrapper, so this override then adds no task
        // filter and no ordering.
        if (condition == null) {
            return super.buildListWrapper(condition);
        }
        // Any other QueryCondition type fails here with ClassCastException.
        TaskStateCondition c = (TaskStateCondition) condition;
        // Each filter applies only when set: planTaskId when non-null and non-empty, taskIds when
        // non-null and non-empty. When both are set they combine with AND, so a row must equal
        // planTaskId and also be in taskIds. With neither set, changes of every task are listed.
        MpLambdaQueryWrapper<TaskStateChange> wrapper = new MpLambdaQueryWrapper<>();
        // Newest change first, as the other task history lists are.
        wrapper.eq(c.getPlanTaskId() != null && !"".equals(c.getPlanTaskId()), TaskStateChange::getPlanTaskId, c.getPlanTaskId())
                .in(c.getTaskIds() != null && !c.getTaskIds().isEmpty(), TaskStateChange::getPlanTaskId, c.getTaskIds())
                .orderByDesc(TaskStateChange::getChangeTime);
        return wrapper;
    }

    @Override
    public void deleteByPlanTaskId(String planTaskId) {
        MpLambdaQueryWrapper<TaskStateChange> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskStateChange::getPlanTaskId, planTaskId);
        // remove deletes every matching row, and a task with no changes deletes nothing without an
        // error.
        this.remove(wrapper);
    }
}
