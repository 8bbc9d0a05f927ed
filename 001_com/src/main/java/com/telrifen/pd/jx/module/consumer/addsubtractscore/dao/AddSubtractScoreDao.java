/*
 * MyBatis mapper for AddSubtractScore rows; it declares no methods of its own, so every query goes
 * through what BaseMapper provides.
 */
package com.telrifen.pd.jx.module.consumer.addsubtractscore.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface AddSubtractScoreDao extends BaseMapper<AddSubtractScore> {
}
