package com.telrifen.pd.jx.module.admin.approvalprocess.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.ApprovalProcessModel;
import com.telrifen.pd.jx.module.admin.approvalprocess.web.model.UserExceCustomModel;

import java.util.List;

/**
 * <p>
 * 流程模板 服务类
 * </p>
 */
public interface ApprovalProcessService extends BaseService<ApprovalProcess> {

    /**
     * 查询审批流程
     *
     * @param processType 审批流程
     * @return List
     */
    List<ApprovalProcessModel> listApprovalProcess(String parentId, Integer processType);

    /**
     * 保存
     *
     * @param approvalProcessModel 审批流程
     */
    void addOrUpdateApprovalProcess(ApprovalProcessModel approvalProcessModel);

    /**
     * 批量删除
     *
     * @param cycleTimeIds 周期ids
     */
    void deleteByCycleTimeIDs(List<String> cycleTimeIds);

    /**
     * 保存
     *
     * @param cycleTimeId 周期id
     * @param type      模板类型
     */
    void addApprovalProcess(String cycleTimeId, Integer type);

    /**
     * Saves or updates the exception users under the given parent id.
     */
    void addOrUpdateExceptionUser(List<UserExceCustomModel> userList, String parentId);

    /**
     * Returns process templates belonging to any of the given cycle time ids.
     */
    List<ApprovalProcess> listByCycleTimeIds(List<String> cycleTimeIds);

    /**
     * Returns tasks, not processes, for one cycle time id, unlike the list variant above.
     */
    List<ApprovalTask> listByCycleTimeId(String cycleTimeId);
}
