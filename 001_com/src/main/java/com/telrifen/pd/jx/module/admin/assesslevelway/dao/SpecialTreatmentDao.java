package com.telrifen.pd.jx.module.admin.assesslevelway.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.SpecialTreatment;

import org.apache.ibatis.annotations.Mapper;

/**
 *  排名性能特殊值设置 dao
 */
@Mapper
public interface SpecialTreatmentDao extends BaseMapper<SpecialTreatment> {
}
