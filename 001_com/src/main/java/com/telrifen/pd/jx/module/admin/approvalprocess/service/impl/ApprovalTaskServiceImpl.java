/*
 * Stores the approval periods (tasks) of approval processes and lists them by process. The list
 * filter is driven by ApprovalProcessCondition rather than a task-specific condition, which is why
 * ApprovalProcessServiceImpl passes its own process condition to list here.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.approvalprocess.dao.ApprovalTaskDao;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessCondition;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTask;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTaskService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ApprovalTaskServiceImpl
    extends BaseServiceImpl<ApprovalTaskDao,ApprovalTask>
    implements ApprovalTaskService{

  @Override
  protected Wrapper<ApprovalTask> buildListWrapper(QueryCondition condition) {
    // Callers must pass an ApprovalProcessCondition, or the cast fails. The single id and the id
    // list both target approvalProcessId and are ANDed when both are set.
    ApprovalProcessCondition c = (ApprovalProcessCondition)condition;
    MpLambdaQueryWrapper<ApprovalTask> q = new MpLambdaQueryWrapper<ApprovalTask>()
            .eq(StringUtils.checkValNotNull(c.getApprovalProcessId()),ApprovalTask::getApprovalProcessId,c.getApprovalProcessId())
            .in((c.getApprovalProcessIds() != null && !c.getApprovalProcessIds().isEmpty()), ApprovalTask::getApprovalProcessId,c.getApprovalProcessIds());
    return q;
  }

  @Override
  public List<ApprovalTask> listByApprovalProcessIds(List<String> approvalProcessIds) {
    // A null or empty list adds no IN condition, so the query then carries no process-id filter at
    // all.
    ApprovalProcessCondition c = new ApprovalProcessCondition();
    c.setApprovalProcessIds(approvalProcessIds);
    return this.list(c);
  }
}
