/*
 * Registers a MyBatis mapper for IntragroupObject rows; it declares no methods of its own and
 * takes every operation from BaseMapper.
 */
package com.telrifen.pd.jx.module.admin.intragroupobject.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface IntragroupObjectDao extends BaseMapper<IntragroupObject> {
    
}
