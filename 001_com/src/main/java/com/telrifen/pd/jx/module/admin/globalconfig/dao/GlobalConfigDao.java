package com.telrifen.pd.jx.module.admin.globalconfig.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;

import org.apache.ibatis.annotations.Mapper;

/**
 * 表数据库访问层
 *
 */
@Mapper
public interface GlobalConfigDao extends BaseMapper<GlobalConfig> {
}
