/*
 * Entity mapped to table jx_approval_expo_user, linking a position to an approval process expo
 * record together with an add or remove operation. Lombok generates the accessors, and its setters
 * return this so calls can be chained.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;

/**
* 审批人
*/
@Data
@Accessors(chain = true)
@ToString
@TableName("jx_approval_expo_user")
public class ApprovalExpoUser implements Serializable {

    private static final long serialVersionUID = 1L;

    // 新增审核人
    public static final int OPERATE_TYPE_ADD = 1;
    // 移除审核人
    public static final int OPERATE_TYPE_DEL = 2;

    @TableId("APPROVAL_EXPO_USER_ID")
    private String approvalExpoUserId;

    @TableField("APPROVAL_PROCESS_EXPO_ID")
    private String approvalProcessExpoId;

    @TableField("POSITION")
    private String position;

    /**
     * Expected to hold OPERATE_TYPE_ADD (1) or OPERATE_TYPE_DEL (2), though the Integer type does
     * not enforce this.
     */
    @TableField("OPERATE_TYPE")
    private Integer operateType;

}
