package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.telrifen.core.service.BaseService;

/**
 * <p>
 * 审批授权表 服务类
 * </p>
 */
public interface ApprovalProcessExpoService extends BaseService<ApprovalProcessExpo> {

}
