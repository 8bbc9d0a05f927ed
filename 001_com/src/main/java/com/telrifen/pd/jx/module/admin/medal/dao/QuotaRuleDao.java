package com.telrifen.pd.jx.module.admin.medal.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.medal.service.QuotaRule;

import org.apache.ibatis.annotations.Mapper;

/**
 * 配额规则表
 */
@Mapper
public interface QuotaRuleDao extends BaseMapper<QuotaRule> {
}
