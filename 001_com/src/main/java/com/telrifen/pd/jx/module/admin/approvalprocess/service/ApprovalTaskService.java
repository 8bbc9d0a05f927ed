/*
 * Service for approval tasks that adds a lookup by several process template ids to the base
 * operations.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * <p>
 * 任务 服务类
 * </p>
 */
public interface ApprovalTaskService extends BaseService<ApprovalTask> {

    List<ApprovalTask> listByApprovalProcessIds(List<String> approvalProcessIds);
}
