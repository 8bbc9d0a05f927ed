/*
 * MyBatis mapper for JxRole rows; all its queries are inherited from BaseMapper.
 */
package com.telrifen.pd.jx.core.role.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.core.role.service.JxRole;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface JxRoleDao extends BaseMapper<JxRole> {

}
