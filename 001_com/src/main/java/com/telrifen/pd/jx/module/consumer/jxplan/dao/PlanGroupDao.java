/*
 * MyBatis mapper for PlanGroup records; all its query methods come from the inherited BaseMapper.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PlanGroupDao extends BaseMapper<PlanGroup> {

}
