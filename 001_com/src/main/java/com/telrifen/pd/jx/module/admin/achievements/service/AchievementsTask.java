/*
 * Persistence entity for the jx_achievements_task table. Each row is one task with a type, a name
 * and a weight, and it is tied to an assessment content by contentId, to an indicator by indexId
 * and to an object group by objectGroupId. Setters return the instance, so several fields can be
 * set in one chained expression. bscDimensionId is not a column and is only carried in memory.
 */
package com.telrifen.pd.jx.module.admin.achievements.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * @description: 综合绩效任务
 */
@TableName("jx_achievements_task")
@Data
@Accessors(chain = true)
@ToString
public class AchievementsTask implements Serializable {

    /**
     * Fixed serial version, so serialized instances keep matching this class while its fields stay
     * the same.
     */
    private static final long serialVersionUID=1L;


    /**
     * 任务ID
     */
    @TableId(value = "ACHIEVEMENTS_TASK_ID")
    private String achievementsTaskId;

    /**
     *任务类型
     */

    @TableField(value = "TASK_TYPE")
    private Integer taskType;

    /**
     * 任务名
     */

    @TableField(value = "TASK_NAME")
    private String taskName;


    /**
     * 权重
     */

    @TableField(value = "WEIGHT")
    private Integer weight;

    /**
     * 设置对象Id
     */

    @TableField(value = "OBJECT_GROUP_ID")
    private String objectGroupId;

    /**
     * 绩效指标ID
     */

    @TableField(value = "INDEX_ID")
    private String indexId;

    /**
     * 综合绩效评估内容
     */

    @TableField(value = "CONTENT_ID")
    private String contentId;



    /**
     * BSC维度ID
     */

    @TableField(exist = false)
    private String bscDimensionId;




}
