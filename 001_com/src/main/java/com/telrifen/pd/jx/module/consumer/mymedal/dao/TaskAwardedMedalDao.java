package com.telrifen.pd.jx.module.consumer.mymedal.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.mymedal.service.TaskAwardedMedal;

import org.apache.ibatis.annotations.Mapper;

 /**
 * <p>
 *  任务颁发奖章 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface TaskAwardedMedalDao extends BaseMapper<TaskAwardedMedal> {
}
