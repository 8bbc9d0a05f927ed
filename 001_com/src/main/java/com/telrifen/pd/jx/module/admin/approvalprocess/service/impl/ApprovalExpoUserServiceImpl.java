/*
 * Reads the users attached to exception configurations. buildListWrapper turns an
 * ApprovalExpoUserCondition into optional filters for the inherited list calls. listUserByTaskID
 * works in two steps: it first finds the ApprovalProcessExpo rows for a task and position through
 * ApprovalProcessExpoService, then fetches the users whose expo id is among them.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.approvalprocess.dao.ApprovalExpoUserDao;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUser;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUserCondition;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUserService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpo;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpoService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ApprovalExpoUserServiceImpl
    extends BaseServiceImpl<ApprovalExpoUserDao,ApprovalExpoUser>
    implements ApprovalExpoUserService{

  @Autowired
  private ApprovalProcessExpoService approvalProcessExpoService;

  @Override
  protected Wrapper<ApprovalExpoUser> buildListWrapper(QueryCondition condition) {
    // The cast throws ClassCastException for any other condition type. Each filter is added only
    // when its value is present: the expo id and the single position when non-null, and the
    // position list when non-null and non-empty. All present filters are ANDed, so position and
    // positions can both apply at once.
    ApprovalExpoUserCondition c = (ApprovalExpoUserCondition)condition;
    MpLambdaQueryWrapper<ApprovalExpoUser> q = new MpLambdaQueryWrapper<ApprovalExpoUser>()
            .eq(StringUtils.checkValNotNull(c.getApprovalProcessExpoId()),
                    ApprovalExpoUser::getApprovalProcessExpoId,c.getApprovalProcessExpoId())
            .eq(StringUtils.checkValNotNull(c.getPosition()),
                    ApprovalExpoUser::getPosition,c.getPosition())
            .in((c.getPositions() !=null && !c.getPositions().isEmpty()), ApprovalExpoUser::getPosition,c.getPositions());

    return q;
  }

  @Override
  public List<ApprovalExpoUser> listUserByTaskID(String approvalTaskId, String currectPosition) {

    // Both task id and position are matched with plain eq, so unlike buildListWrapper a null
    // argument is not skipped but still bound into the condition.
    MpLambdaQueryWrapper<ApprovalProcessExpo> wrapper = new MpLambdaQueryWrapper<>();

    wrapper.eq(ApprovalProcessExpo::getApprovalTaskId,approvalTaskId).eq(ApprovalProcessExpo::getCurrectPosition,currectPosition);

    //查出该审批期下的例外配置
    List<ApprovalProcessExpo>  expoList = approvalProcessExpoService.getBaseMapper().selectList(wrapper);
    //没有例外配置，返回空集合
    if(expoList.isEmpty()){
      return Collections.emptyList();
    }
    //查出例外配置下的人员，按操作类型升序
    MpLambdaQueryWrapper<ApprovalExpoUser> userWrapper = new MpLambdaQueryWrapper<>();
    // Several configurations may match, so the users of all of them are merged into one list.
    // Ascending operate type puts type 1 rows, written for added users, before type 2 rows,
    // written for removed ones.
    userWrapper.in(ApprovalExpoUser::getApprovalProcessExpoId,expoList.stream().map(ApprovalProcessExpo::getApprovalProcessExpoId).collect(
        Collectors.toList())).orderByAsc(ApprovalExpoUser::getOperateType);
    return this.getBaseMapper().selectList(userWrapper);
  }
}
