package com.telrifen.pd.jx.module.admin.objectgroup.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;

import org.apache.ibatis.annotations.Mapper;

/**
 * description：目标集Dao
 */
@Mapper
public interface ObjectGroupDao extends BaseMapper<ObjectGroup> {
}
