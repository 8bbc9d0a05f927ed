package com.telrifen.pd.jx.module.admin.assesslevelway.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;

import org.apache.ibatis.annotations.Mapper;

/**
 * **排名规则设置** dao  数据层
 */
@Mapper
public interface RankRulesDao extends BaseMapper<RankRules> {
}
