/*
 * MyBatis mapper for business users: listUser queries by a UserQuery of id filters, and
 * listOrgLeader returns leader users whose getOrgId the tree service uses as the map key.
 */
package com.telrifen.pd.jx.core.user.dao;

import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.UserQuery;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface BizUserDao {

    /**
     * 根据参数查询人员列表
     * @param query
     * @return
     */
    List<BizUser> listUser(@Param("query") UserQuery query);

    /**
     * 根据组织ID查询组织负责人信息
     * @param orgIds 组织Id数组
     * @return 组织负责人列表
     */
    List<BizUser> listOrgLeader(@Param("orgIds")String[] orgIds);
}
