/*
 * Maps a row of jx_approval_process_expo through MyBatis-Plus, linking an approval task id to the
 * position currently authorized for it. Lombok generates the accessors, and its setters return the
 * object so calls can be chained.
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
 * 审批授权表
 * </p>
 */
@Data
@Accessors(chain = true)
@TableName("jx_approval_process_expo")
public class ApprovalProcessExpo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * String primary key, so MyBatis-Plus by-id operations match on this column.
     */
    @TableId("APPROVAL_PROCESS_EXPO_ID")
    private String approvalProcessExpoId;

    /**
     * 任务id
     */
    @TableField("APPROVAL_TASK_ID")
    private String approvalTaskId;

    /**
     * 当前授权岗位
     */
    @TableField("CURRECT_POSITION")
    private String currectPosition;


}
