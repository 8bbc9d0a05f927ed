/*
 * MyBatis mapper for ExamineHistory rows; it declares nothing itself, so any query or write method
 * comes from BaseMapper.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ExamineHistoryDao extends BaseMapper<ExamineHistory> {
}
