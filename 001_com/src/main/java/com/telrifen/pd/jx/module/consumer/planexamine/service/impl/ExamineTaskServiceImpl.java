/*
 * Spring service for ExamineTask rows. It builds a MyBatis-Plus wrapper from an
 * ExamineTaskCondition and offers lookups by examine id, by a list of ids, by position, and by
 * examine id plus order number. Each list lookup goes through list(condition) with a fresh
 * condition.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.planexamine.dao.ExamineTaskDao;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskCondition;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskService;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ExamineTaskServiceImpl extends BaseServiceImpl<ExamineTaskDao, ExamineTask> implements ExamineTaskService {
    @Override
    protected Wrapper<ExamineTask> buildListWrapper(QueryCondition condition) {
        if (condition == null) {
            return super.buildListWrapper(condition);
        }
        ExamineTaskCondition c = (ExamineTaskCondition) condition;
        MpLambdaQueryWrapper<ExamineTask> wrapper = new MpLambdaQueryWrapper<>();
        // Filters are added only for present values, and more than one can apply together; rows
        // come back in ascending order number.
        wrapper
                .eq(c.getPlanExamineId() != null && !"".equals(c.getPlanExamineId()), ExamineTask::getPlanExamineId, c.getPlanExamineId())
                .eq(c.getExamineOrderNum() != null, ExamineTask::getExamineOrderNum, c.getExamineOrderNum())
                .in(c.getPlanExamineIds() != null && !c.getPlanExamineIds().isEmpty(), ExamineTask::getPlanExamineId, c.getPlanExamineIds())
                .eq(c.getExaminePosition() != null && !"".equals(c.getExaminePosition()), ExamineTask::getExaminePosition, c.getExaminePosition())
                .orderByAsc(ExamineTask::getExamineOrderNum);
        return wrapper;
    }

    @Override
    public ExamineTask getByOrderNum(String planExamineId, Integer orderNum) {
        MpLambdaQueryWrapper<ExamineTask> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(ExamineTask::getPlanExamineId, planExamineId).eq(ExamineTask::getExamineOrderNum, orderNum);
        return this.getBaseMapper().selectOne(wrapper);
    }

    @Override
    public List<ExamineTask> listByPlanExamineId(String planExamineId) {
        // A null or blank id returns an empty list rather than running a query with no id filter.
        if (planExamineId == null || "".equals(planExamineId)) {
            return Collections.emptyList();
        }
        ExamineTaskCondition condition = new ExamineTaskCondition();
        condition.setPlanExamineId(planExamineId);
        return this.list(condition);
    }

    @Override
    public List<ExamineTask> listByPlanExamineIds(List<String> planExamineIds) {
        // Guards the in clause, which an empty list would leave out, so no unfiltered query runs.
        if (planExamineIds == null || planExamineIds.isEmpty()) {
            return Collections.emptyList();
        }
        ExamineTaskCondition condition = new ExamineTaskCondition();
        condition.setPlanExamineIds(planExamineIds);
        return this.list(condition);
    }

    /**
     * A null or blank position adds no position filter to the query.
     */
    @Override
    public List<ExamineTask> listByExaminePosition(String examinePosition) {
        ExamineTaskCondition condition = new ExamineTaskCondition();
        condition.setExaminePosition(examinePosition);
        return this.list(condition);
    }
}
