package com.telrifen.pd.jx.module.consumer.uploaddata.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * 绩效任务得分实体：数据提供人为量化任务上报的完成数及按评估方法算出的得分
 */
@Data
@Accessors(chain = true)
@TableName("jx_task_score")
public class TaskScore implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 绩效任务得分ID
     */
    @TableId("TASK_SCORE_ID")
    private String taskScoreId;

    /**
     * 计划任务ID
     */
    @TableField("PLAN_TASK_ID")
    private String planTaskId;

    /**
     * 报数（上报的完成数）
     */
    @TableField("NUMBER_OFF")
    private Double numberOff;

    /**
     * 报数状态：1已上报
     */
    @TableField("NUMBER_OFF_STATE")
    private Integer numberOffState;

    /**
     * 自动计算得分
     */
    @TableField("AUTO_SCORE")
    private Double autoScore;

    /**
     * 附件ID
     */
    @TableField("ATTACHMENT_ID")
    private String attachmentId;
}
