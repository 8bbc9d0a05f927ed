package com.telrifen.pd.jx.module.consumer.appeal.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.appeal.service.TaskAppeal;

import org.apache.ibatis.annotations.Mapper;

/**
 * 绩效申诉接口
 */
@Mapper
public interface TaskAppealDao extends BaseMapper<TaskAppeal> {
}
