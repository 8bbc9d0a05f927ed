/*
 * MyBatis mapper for TaskRecord rows; every query it offers is inherited from BaseMapper.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecord;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface TaskRecordDao extends BaseMapper<TaskRecord> {

}
