/*
 * MyBatis mapper for task follow rows. It adds paged follow and recommended-follow queries that
 * return TaskFollowModel views, and an update of the unread state keyed by plan task, user and
 * type.
 */
package com.telrifen.pd.jx.module.consumer.taskfollow.dao;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.telrifen.core.component.mp.mapper.BaseMapper;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollow;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowCondition;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowModel;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface TaskFollowDao extends BaseMapper<TaskFollow> {

	/**
	 * The condition is bound under the name query for the statement, and the IPage argument drives
	 * paging.
	 */
	List<TaskFollowModel> followList(IPage page, @Param("query") TaskFollowCondition condition);

	List<TaskFollowModel> recommendFollowList(IPage page, @Param("query") TaskFollowCondition condition);

	void updateUnReadState(@Param("planTaskId") String planTaskId,
						   @Param("userID") String userID,
						   @Param("type") Integer type);
}
