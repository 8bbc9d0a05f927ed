package com.telrifen.pd.jx.module.admin.objectgroup.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * description：目标集服务接口
 */
public interface ObjectGroupService extends BaseService<ObjectGroup> {

    /**
     * 通过名称查询
     * @param groupName
     * @return
     */
    List<ObjectGroup> getListByName(String groupName);

    /**
     * 新增目标集
     * @param objectGroup
     */
    void addObjectGroup(ObjectGroup objectGroup);

    /**
     * 删除目标集
     * @param ids
     */
    void delObjectGroup(List<String> ids);

    /**
     * 更新目标集启用配置状态
     * @param objectGroupId
     * @param state
     */
    void updateGroupUseState(String objectGroupId, int state);

    /**
     * 更新审批是否已经被配置好
     * @param objectGroupId
     */
    void updateIsConfigApproval(String objectGroupId);

    /**
     * 更新考核级别是否已经被配置好
     * @param objectGroupId
     */
    void updateIsConfigLevel(String objectGroupId);
}
