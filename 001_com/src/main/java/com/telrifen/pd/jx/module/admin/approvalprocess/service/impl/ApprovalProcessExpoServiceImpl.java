/*
 * Builds the list query for ApprovalProcessExpo rows, the per-task, per-position exception
 * configurations that the other approval services look up and create.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.approvalprocess.dao.ApprovalProcessExpoDao;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpo;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpoCondition;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpoService;

import org.springframework.stereotype.Service;

@Service
public class ApprovalProcessExpoServiceImpl
    extends BaseServiceImpl<ApprovalProcessExpoDao,ApprovalProcessExpo>
    implements ApprovalProcessExpoService {

  @Override
  protected Wrapper<ApprovalProcessExpo> buildListWrapper(QueryCondition condition) {
    // Task id and position each filter by equality only when non-null. With both set they are
    // ANDed, which is how the exception-user code finds the configuration for one task and
    // position. With neither set, every configuration is listed.
    ApprovalProcessExpoCondition c = (ApprovalProcessExpoCondition)condition;
    MpLambdaQueryWrapper<ApprovalProcessExpo> q = new MpLambdaQueryWrapper<ApprovalProcessExpo>()
            .eq(StringUtils.checkValNotNull(c.getApprovalTaskId()),
                    ApprovalProcessExpo::getApprovalTaskId,c.getApprovalTaskId())
            .eq(StringUtils.checkValNotNull(c.getCurrectPosition()),
                    ApprovalProcessExpo::getCurrectPosition,c.getCurrectPosition());
    return q;
  }
}
