package com.telrifen.pd.jx.module.admin.assesslevelway.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesLink;

import org.apache.ibatis.annotations.Mapper;

/**
 * 排名规则关联设置  Dao 层
 *
 */
@Mapper
public interface RankRulesLinkDao extends BaseMapper<RankRulesLink> {
}
