/*
 * MyBatis mapper for Feedback entities, taking all its persistence operations from the shared
 * BaseMapper.
 */
package com.telrifen.pd.jx.module.consumer.feedback.dao;

import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.feedback.service.Feedback;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface FeedbackDao extends BaseMapper<Feedback> {
}
