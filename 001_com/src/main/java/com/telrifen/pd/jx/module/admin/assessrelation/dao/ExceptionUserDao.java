package com.telrifen.pd.jx.module.admin.assessrelation.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUser;

import org.apache.ibatis.annotations.Mapper;

/**
 * 异常人员 Dao
 */
@Mapper
public interface ExceptionUserDao extends BaseMapper<ExceptionUser> {

}
