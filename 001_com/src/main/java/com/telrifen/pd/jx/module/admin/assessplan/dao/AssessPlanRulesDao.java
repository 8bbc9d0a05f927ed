package com.telrifen.pd.jx.module.admin.assessplan.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 考核方案-规则关系
 * </p>
 */
@Mapper
public interface AssessPlanRulesDao extends BaseMapper<AssessPlanRules> {

}
