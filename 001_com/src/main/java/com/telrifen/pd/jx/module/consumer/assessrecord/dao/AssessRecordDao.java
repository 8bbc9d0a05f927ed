/*
 * MyBatis mapper for AssessRecord; it declares no methods, so all its data access is inherited
 * from BaseMapper.
 */
package com.telrifen.pd.jx.module.consumer.assessrecord.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AssessRecordDao extends BaseMapper<AssessRecord> {


}
