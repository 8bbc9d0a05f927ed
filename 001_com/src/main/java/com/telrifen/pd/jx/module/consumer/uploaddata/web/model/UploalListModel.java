/*
 * Bean for one performance task row with its owner, organisation, plan, rank, target count,
 * progress and scores; Lombok generates accessors for each field.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.web.model;

import lombok.Data;

@Data
public class UploalListModel {
    /**
     * 绩效任务ID
     */
    private String TaskId;
    /**
     * 绩效任务名称
     */
    private String TaskName;
    /**
     * 负责人
     */
    private String personLiable;
    /**
     * 单位名称
     */
    private String orgName;
    /**
     * 绩效计划
     */
    private String planName;
    /**
     * 排名
     */
    private Integer numberOff;
    /**
     * 目标个数
     */
    private Integer targetNumber;
    /**
     * 计划完成进度
     */
    private Integer planSpeed;
    /**
     * 计划自动计分
     */
    private Double autoScore;
    /**
     * 任务得分
     */
    private Double finalScore;
}
