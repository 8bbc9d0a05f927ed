package com.telrifen.pd.jx.module.admin.assessway.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;

import org.apache.ibatis.annotations.Mapper;

/**
 * @desc   考核方式方案规则数据库操作层
 */
@Mapper
public interface AssessWayRulesDao extends BaseMapper<AssessWayRules> {
}
