package com.telrifen.pd.jx.module.consumer.taskmodify.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModify;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * KPI修改记录 Mapper 接口
 * </p>
 */
@Mapper
public interface TaskModifyDao extends BaseMapper<TaskModify> {

}
