/*
 * MyBatis mapper for PlanTask records, adding nothing to the methods BaseMapper provides.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PlanTaskDao extends BaseMapper<PlanTask> {

}
