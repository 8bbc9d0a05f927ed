/*
 * Holds the query parameters for listing likes, which is only the task id, and is passed to the
 * service's list call by the mobile list endpoint.
 */
package com.telrifen.pd.jx.module.consumer.taskfabulous.service;

import com.telrifen.core.service.QueryCondition;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *  任务点赞条件查询参数处理类
 */
@EqualsAndHashCode
@ToString
public class TaskFabulousCondition implements QueryCondition {

    private String planTaskId;

    public String getPlanTaskId() {
        return planTaskId;
    }

    public void setPlanTaskId(String planTaskId) {
        this.planTaskId = planTaskId;
    }
}
