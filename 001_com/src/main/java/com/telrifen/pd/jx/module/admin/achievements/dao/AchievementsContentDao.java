package com.telrifen.pd.jx.module.admin.achievements.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;

import org.apache.ibatis.annotations.Mapper;

/**
 * 成果内容
 *
 */
@Mapper
public interface AchievementsContentDao extends BaseMapper<AchievementsContent> {

}
