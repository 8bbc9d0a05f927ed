/*
 * Query condition for approval processes, with fields for cycle time ids, process type, a single
 * process id or a list of process ids.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.telrifen.core.service.QueryCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 审核表查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ApprovalProcessCondition implements QueryCondition {

    private List<String> cycleTimeIds;

    private Integer approvalProcessType;

    private String approvalProcessId;

    private List<String> approvalProcessIds;
}
