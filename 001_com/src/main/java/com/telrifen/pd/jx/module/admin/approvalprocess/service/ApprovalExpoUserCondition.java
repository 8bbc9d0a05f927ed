package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

/**
 * Query filters for approval exception users; each filter applies only when set.
 */
@Data
public class ApprovalExpoUserCondition implements QueryCondition {

    private String approvalProcessExpoId;

    /**
     * 岗位人员ID
     */
    private String position;

    /**
     * List form of position: several position-user ids at once.
     */
    private List<String> positions;
}
