/*
 * MyBatis mapper for ApprovalProcessExpo rows; it declares nothing itself and takes its methods
 * from BaseMapper.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessExpo;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ApprovalProcessExpoDao extends BaseMapper<ApprovalProcessExpo> {
}
