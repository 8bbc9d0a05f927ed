package com.telrifen.pd.jx.module.admin.assesslevelway.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;

import org.apache.ibatis.annotations.Mapper;

/**
 * 评级计算方案  Dao 数据层
 *
 */
@Mapper
public interface LevelComputePlanDao extends BaseMapper<LevelComputePlan> {
}
