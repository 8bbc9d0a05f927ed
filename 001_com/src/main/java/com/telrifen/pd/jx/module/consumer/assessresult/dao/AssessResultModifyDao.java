package com.telrifen.pd.jx.module.consumer.assessresult.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModify;

import org.apache.ibatis.annotations.Mapper;

/**
 * 接口的mapper：
 * 提供AssessResultModify实例读取操作
 */
@Mapper
public interface AssessResultModifyDao extends BaseMapper<AssessResultModify> {

}
