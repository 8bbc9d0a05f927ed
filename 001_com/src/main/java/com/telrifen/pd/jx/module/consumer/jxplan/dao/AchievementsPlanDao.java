/*
 * MyBatis mapper for AchievementsPlan rows, using only the queries inherited from BaseMapper and
 * declaring none itself.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AchievementsPlanDao extends BaseMapper<AchievementsPlan> {

}
