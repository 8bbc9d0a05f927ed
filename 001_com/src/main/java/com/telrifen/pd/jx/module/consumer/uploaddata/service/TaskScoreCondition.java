package com.telrifen.pd.jx.module.consumer.uploaddata.service;

import com.telrifen.core.service.QueryCondition;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 绩效任务得分查询条件
 */
@Data
public class TaskScoreCondition implements QueryCondition {

    private String planTaskId;

    /**
     * Never null: the list wrapper tests isEmpty() on it without a null check.
     */
    private List<String> planTaskIds = new ArrayList<>();
}
