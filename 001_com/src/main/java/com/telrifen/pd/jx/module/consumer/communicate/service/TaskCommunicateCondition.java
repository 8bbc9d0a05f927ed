/*
 * Filter for listing task communications, by a single plan task ID or by a list of them.
 */
package com.telrifen.pd.jx.module.consumer.communicate.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

@Data
public class TaskCommunicateCondition implements QueryCondition {

    /**
     * 计划批次任务ID
     */
    private String planTaskId;

    /**
     * 计划批次任务ID
     */
    private List<String> planTaskIds;
}
