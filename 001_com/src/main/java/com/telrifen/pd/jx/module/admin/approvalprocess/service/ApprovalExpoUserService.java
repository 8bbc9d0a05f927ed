/*
 * Service contract for ApprovalExpoUser that adds a lookup of users by process id and position.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

public interface ApprovalExpoUserService extends BaseService<ApprovalExpoUser> {
    public List<ApprovalExpoUser> listUserByTaskID(String processId, String position );
}
