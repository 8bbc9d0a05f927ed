package com.telrifen.pd.jx.module.consumer.taskunreadlink.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLink;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis mapper for TaskUnreadLink rows; CRUD comes from BaseMapper.
 */
@Mapper
public interface TaskUnreadLinkDao extends BaseMapper<TaskUnreadLink> {
}
