package com.telrifen.pd.jx.core.kpositionuser.service;

import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.service.Page;

import java.util.List;
import java.util.Map;

/**
 * Queries and updates the position-user relation, which links people to positions and forms a
 * parent/child hierarchy between those links.
 */
public interface KPositionUserService {

    /**
     * The table holding the position-user relation rows.
     */
    String TABLE_POSITION_USER = "k_position_user";

    /**
     * 修改父岗位
     * @param positionUserIds
     * @param parentPositionUserId
     */
    void updateParentPositionUserId(String[] positionUserIds, String parentPositionUserId);

    /**
     * Returns the level records of the given position-user relation, one LayersManage per row.
     */
    List<LayersManage> listByPositionUserId(String positionUserId);

    /**
     * 获取父岗位人员
     * @param positionUserId 当前岗位人员id
     * @return
     */
    PersonnelHierarchy getParentPositionUser(String positionUserId);

    /**
     * 批量获取岗位信息
     * @param positionUserIds
     * @return
     */
    List<PersonnelHierarchy> listParentPositionUser(String[] positionUserIds);

    /**
     * 获取下级岗位
     * @param positionUserId
     * @param positionId
     * @return
     */
    List<PersonnelHierarchy> getDownLevel(String positionUserId,String positionId);

    /**
     * Batch form of getDownLevel that takes several position-user ids at once for the same
     * positionId.
     */
    List<PersonnelHierarchy> listDownLevel(String[] positionUserId,String positionId);

    /**
     * 判断是否未最高层
     * @param positionUserId
     * @return
     */
    boolean isHaveUplevel(String[] positionUserId);

    /**
     * 根据机构id查询岗位
     * @param  orgId
     * @param page
     * @return
     */
    List<PositionUser> listPositionUser(String orgId, Page page);

    /**
     * 查找没有部门负责人的机构数量
     * @return
     */
    int getNoHaveLeaderOrgNum();

    /**
     * 判断机构是否有部门负责人
     * @param positionOrgId
     * @return
     */
    Map<String,Object> checkOrgLeader(String positionOrgId);

    /**
     * 根据人员岗位关系id查询岗位名称
     * @param positionUserIds
     * @return
     */
    List<PositionUser> listByIds(String[] positionUserIds);
}
