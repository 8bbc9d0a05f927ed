/*
 * MyBatis mapper for ApprovalExpoUser rows; it declares nothing itself and takes its methods from
 * BaseMapper.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUser;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApprovalExpoUserDao extends BaseMapper<ApprovalExpoUser> {
}
