/*
 * Builds list queries for assessment records and offers two lookups by plan task ids. Both
 * listByTaskIds overloads fill an AssessRecordCondition and pass it to the inherited list, while
 * buildListWrapper is the override that maps such a condition to filters. The overloads stop early
 * on an empty id list so no query runs.
 */
package com.telrifen.pd.jx.module.consumer.assessrecord.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.assessrecord.dao.AssessRecordDao;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordCondition;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class AssessRecordServiceImpl extends BaseServiceImpl<AssessRecordDao, AssessRecord>
    implements AssessRecordService {

  @Override
  protected Wrapper<AssessRecord> buildListWrapper(QueryCondition query) {
    // The cast assumes callers pass an AssessRecordCondition; any other QueryCondition throws
    // ClassCastException here.
    AssessRecordCondition condition = (AssessRecordCondition) query;
    MpLambdaQueryWrapper<AssessRecord> wrapper = new MpLambdaQueryWrapper<>(new AssessRecord());
    // Each filter is added only when its guard holds, and added filters are combined with AND, so
    // setting both planTaskId and planTaskIds requires a record to match both.
    wrapper
        .eq(StringUtils.checkValNotNull(
            condition.getAchievementsPlanId()),
            AssessRecord::getAchievementsPlanId,
            condition.getAchievementsPlanId())
        .eq(StringUtils.checkValNotNull(
            condition.getPlanTaskId()),
            AssessRecord::getPlanTaskId,
            condition.getPlanTaskId())
        .in(condition.getPlanTaskIds() != null && !condition.getPlanTaskIds().isEmpty(),
            AssessRecord::getPlanTaskId,
            condition.getPlanTaskIds())
        .eq(StringUtils.checkValNotNull(
            condition.getScorer()),
            AssessRecord::getScorer,
            condition.getScorer())
    ;
    return wrapper;
  }

  @Override
  public List<AssessRecord> listByTaskIds(List<String> taskIds) {
    // Without this return, an empty list makes the in-filter's guard false, the filter is dropped,
    // and list would run with no task restriction at all.
    if (taskIds.isEmpty()) {
      return Collections.emptyList();
    }
    AssessRecordCondition condition = new AssessRecordCondition();
    condition.setPlanTaskIds(taskIds);
    return list(condition);
  }

  /**
   * 查询某些任务下某评分人的评分集合
   */
  @Override
  public List<AssessRecord> listByTaskIds(List<String> taskIds, String position) {
    if (taskIds.isEmpty()) {
      return Collections.emptyList();
    }
    AssessRecordCondition condition = new AssessRecordCondition();
    condition.setPlanTaskIds(taskIds);
    // A null position leaves the scorer filter out, so records of every scorer for these tasks
    // come back.
    condition.setScorer(position);
    return list(condition);
  }
}
