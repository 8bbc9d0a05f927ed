/*
 * MyBatis mapper for ApprovalTask rows; it declares nothing itself and inherits its methods from
 * BaseMapper.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTask;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApprovalTaskDao extends BaseMapper<ApprovalTask> {
}
