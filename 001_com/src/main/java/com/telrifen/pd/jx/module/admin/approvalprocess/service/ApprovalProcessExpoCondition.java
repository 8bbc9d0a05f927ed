/*
 * Query condition carrying the position and task id used to filter authorization records.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

/**
 * <p>
 * 审批授权表
 * </p>
 */
@Data
public class ApprovalProcessExpoCondition implements QueryCondition {
    private String currectPosition;

    private String approvalTaskId;
}
