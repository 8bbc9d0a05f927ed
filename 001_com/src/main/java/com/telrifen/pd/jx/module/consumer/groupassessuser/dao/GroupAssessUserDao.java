package com.telrifen.pd.jx.module.consumer.groupassessuser.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;

import org.apache.ibatis.annotations.Mapper;

/**
 * 组内评价用户关系 数据访问对象
 */
@Mapper
public interface GroupAssessUserDao extends BaseMapper<GroupAssessUser> {
}
