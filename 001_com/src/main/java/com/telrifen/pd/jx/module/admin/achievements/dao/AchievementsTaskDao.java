package com.telrifen.pd.jx.module.admin.achievements.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;

import org.apache.ibatis.annotations.Mapper;

/**
 * 活动内的成果任务
 *
 */
@Mapper
public interface AchievementsTaskDao extends BaseMapper<AchievementsTask> {

}
