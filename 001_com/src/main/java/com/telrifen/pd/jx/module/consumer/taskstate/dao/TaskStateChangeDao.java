package com.telrifen.pd.jx.module.consumer.taskstate.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChange;

import org.apache.ibatis.annotations.Mapper;

/**
* 任务状态变更数据访问
*/
@Mapper
public interface TaskStateChangeDao extends BaseMapper<TaskStateChange> {

}
