package com.telrifen.pd.jx.module.admin.bscdimension.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.bscdimension.service.BscDimension;

import org.apache.ibatis.annotations.Mapper;

/**
 * BSC维度表
 */
@Mapper
public interface BscDimensionDao extends BaseMapper<BscDimension> {
}
