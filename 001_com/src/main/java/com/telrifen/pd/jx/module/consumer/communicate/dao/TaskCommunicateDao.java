package com.telrifen.pd.jx.module.consumer.communicate.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicate;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 工作任务沟通交流表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface TaskCommunicateDao extends BaseMapper<TaskCommunicate> {

}
