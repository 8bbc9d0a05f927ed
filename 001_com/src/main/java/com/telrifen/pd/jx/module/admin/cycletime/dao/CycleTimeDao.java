/*
 * MyBatis mapper for CycleTime entities; all operations come from the generic BaseMapper, since it
 * declares none itself.
 */
package com.telrifen.pd.jx.module.admin.cycletime.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface CycleTimeDao extends BaseMapper<CycleTime> {
}
