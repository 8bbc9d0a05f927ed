package com.telrifen.pd.jx.module.admin.medal.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.medal.service.Medal;

import org.apache.ibatis.annotations.Mapper;

/**
 * 功  能：勋章设置dao
 */
@Mapper
public interface MedalDao extends BaseMapper<Medal> {
}
