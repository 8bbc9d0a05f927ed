package com.telrifen.pd.jx.module.admin.assessrelation.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assessrelation.service.ExceptionUserRules;

import org.apache.ibatis.annotations.Mapper;

/**
 * 异常人员规则表 Dao
 */
@Mapper
public interface ExceptionUserRulesDao extends BaseMapper<ExceptionUserRules> {

}
