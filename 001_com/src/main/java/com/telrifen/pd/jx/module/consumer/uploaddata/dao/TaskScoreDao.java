package com.telrifen.pd.jx.module.consumer.uploaddata.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScore;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper for TaskScore rows; CRUD comes from BaseMapper.
 */
@Mapper
public interface TaskScoreDao extends BaseMapper<TaskScore> {
}
