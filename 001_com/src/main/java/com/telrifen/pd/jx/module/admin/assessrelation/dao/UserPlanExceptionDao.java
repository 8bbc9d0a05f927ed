package com.telrifen.pd.jx.module.admin.assessrelation.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanException;

import org.apache.ibatis.annotations.Mapper;

/**
 * 用户方案异常表 Dao
 */
@Mapper
public interface UserPlanExceptionDao extends BaseMapper<UserPlanException> {

}
