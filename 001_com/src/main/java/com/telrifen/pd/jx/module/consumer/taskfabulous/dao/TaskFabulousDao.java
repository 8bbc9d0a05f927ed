package com.telrifen.pd.jx.module.consumer.taskfabulous.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulous;

import org.apache.ibatis.annotations.Mapper;

/**
 *  任务点赞dao层接口
 */
@Mapper
public interface TaskFabulousDao extends BaseMapper<TaskFabulous> {

}
