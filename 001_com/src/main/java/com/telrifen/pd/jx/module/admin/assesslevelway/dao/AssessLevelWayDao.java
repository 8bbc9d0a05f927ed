package com.telrifen.pd.jx.module.admin.assesslevelway.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.AssessLevelWay;

import org.apache.ibatis.annotations.Mapper;

/**
 * 绩效考核评级方式定义表  数据层
 */
@Mapper
public interface AssessLevelWayDao extends BaseMapper<AssessLevelWay> {

}
