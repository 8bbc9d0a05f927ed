package com.telrifen.pd.jx.module.admin.assessrelation.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;

import org.apache.ibatis.annotations.Mapper;

/**
 * 考核关联计划表 Dao
 */
@Mapper
public interface AssessRelationPlanDao extends BaseMapper<AssessRelationPlan> {

}
