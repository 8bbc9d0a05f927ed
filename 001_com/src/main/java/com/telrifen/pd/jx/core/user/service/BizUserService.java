package com.telrifen.pd.jx.core.user.service;

import com.belvefen.kduck.module.position.service.Position;

import java.util.List;
import java.util.Map;

/**
 * Batch lookups of users, organizations and posts by ID arrays.
 */
public interface BizUserService {
    /**
     * 批量获取用户信息
     * @param userIds 用户ID数组
     * @return 用户列表
     */
    List<BizUser> listUser(String[] userIds);

    /**
     * 批量获取组织信息
     * @param orgIds 组织ID数组
     * @return 组织列表
     */
    List<BizOrg> listOrg(String[] orgIds);

    /**
     * 获取岗位信息
     * @param positionIds 岗位ID列表
     * @return 岗位列表
     */
    List<Position> listPosition(String[] positionIds);

    /**
     * 根据组织ID获取组织岗位及其人员信息
     * @param orgIds 组织Id数组
     * @return key-岗位ID， value-人员列表
     */
    Map<String,List<BizUser>> listPostUserByOrgId(String[] orgIds);

    /**
     * 根据岗位获取人员列表
     * @param positionIds 岗位Id数组
     * @return 人员列表
     */
    List<BizUser> listUserByPositions(String[] positionIds);

    /**
     * 根据组织ID获取组织下人员(仅包含岗位中的人员)
     * @param orgIds 组织ID数组
     * @return 人员列表
     */
    List<BizUser> listUserByOrgId(String[] orgIds);

    /**
     * 根据UserI更新头像
     *
     * @param userId        用户ID
     * @param headSculpture 用户头像
     */
    void updateHeadSculpture(String userId, String headSculpture);
}
