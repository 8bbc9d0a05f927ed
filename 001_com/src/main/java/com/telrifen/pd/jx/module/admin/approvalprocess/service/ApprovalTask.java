/*
 * Maps a row of jx_approval_task, one step of an approval process template. Each row is linked to
 * its template by process id and has a name, a sort order, and a level name and code. Lombok
 * builds the accessors and chained setters.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
 * <p>
 * 任务
 * </p>
 */
@Data
@Accessors(chain = true)
@TableName("jx_approval_task")
public class ApprovalTask implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * String primary key, used by MyBatis-Plus for by-id lookups, updates and deletes.
     */
    @TableId("APPROVAL_TASK_ID")
    private String approvalTaskId;

    /**
     * 流程模板id
     */
    @TableField("APPROVAL_PROCESS_ID")
    private String approvalProcessId;

    /**
     * 任务名称
     */
    @TableField("TASK_NAME")
    private String taskName;

    /**
     * 排序
     */
    @TableField("ORDER_NUM")
    private Integer orderNum;

    /**
     * 级别名称
     */
    @TableField("LEVEL_NAME")
    private String levelName;

    /**
     * 级别等级编码
     */
    @TableField("LEVEL_CODE")
    private String levelCode;


}
