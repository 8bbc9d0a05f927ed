package com.telrifen.pd.jx.module.consumer.mymedal.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.mymedal.service.MyMedal;

import org.apache.ibatis.annotations.Mapper;

 /**
 * <p>
 *  我的奖章 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface MyMedalDao extends BaseMapper<MyMedal> {
}
