/*
 * MyBatis mapper for AssessLevelPlan rows, registered through @Mapper; it declares no queries of
 * its own and relies entirely on the inherited BaseMapper.
 */
package com.telrifen.pd.jx.module.admin.assesslevelplan.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AssessLevelPlanDao extends BaseMapper<AssessLevelPlan> {
}
