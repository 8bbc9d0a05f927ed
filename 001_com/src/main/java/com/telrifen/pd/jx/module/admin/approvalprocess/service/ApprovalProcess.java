/*
 * Entity for table jx_approval_process, tying an approval process of plan or assessment type to a
 * cycle time. It also carries its ApprovalTask items in memory, outside the table columns.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * 审核表
 */
@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = false)
@ToString
@TableName("jx_approval_process")
public class ApprovalProcess implements Serializable {

    private static final long serialVersionUID = 1L;
    //计划审核
    public static final Integer APPROVAL_TYPE_PLAN = 1;
    //考核审核
    public static final Integer APPROVAL_TYPE_ASSESS = 2;

    /**审核流程id*/
    @TableId("APPROVAL_PROCESS_ID")
    private String approvalProcessId;

    /**审核类型 详见APPROVAL_TYPE_*常量定义*/
    @TableField("APPROVAL_PROCESS_TYPE")
    private Integer approvalProcessType;

    @TableField("CYCLE_TIME_ID")
    private String cycleTimeId;

    /**
     * Starts as an immutable empty list, so callers must assign a new list with setTaskList rather
     * than add to it; exist = false keeps it out of SQL.
     */
    @TableField(exist = false)
    private List<ApprovalTask> taskList = Collections.emptyList();

}
