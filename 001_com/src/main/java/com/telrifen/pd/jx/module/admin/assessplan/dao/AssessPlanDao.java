package com.telrifen.pd.jx.module.admin.assessplan.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlan;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 考核方案
 * </p>
 */
@Mapper
public interface AssessPlanDao extends BaseMapper<AssessPlan> {

}
