/*
 * Queries and deletes progress-report reminder records through the generic base service, by plan
 * task ID or by a reminder condition; each method builds its own lambda query wrapper and keeps no
 * state between calls.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.service.impl;

import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.progressreport.dao.ProgressReportRemindDao;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemindCondition;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemindService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 进度填报提醒
 */
@Service
public class ProgressReportRemindServiceImpl extends BaseServiceImpl<ProgressReportRemindDao,ProgressReportRemind> implements ProgressReportRemindService {

    /**
     * Filters on planTaskId alone and returns the single record that getOne yields for that
     * filter.
     */
    @Override
    public ProgressReportRemind getByPlanTaskId(String planTaskId) {
        MpLambdaQueryWrapper<ProgressReportRemind> wrapper = new MpLambdaQueryWrapper();
        wrapper.eq(ProgressReportRemind::getPlanTaskId,planTaskId);
        return getOne(wrapper);
    }

    /**
     * Removes every reminder row with this planTaskId; when none match, nothing is deleted.
     */
    @Override
    public void deleteByPlanTaskId(String planTaskId) {
        MpLambdaQueryWrapper<ProgressReportRemind> wrapper = new MpLambdaQueryWrapper();
        wrapper.eq(ProgressReportRemind::getPlanTaskId,planTaskId);
        getBaseMapper().delete(wrapper);
    }

    /**
     * Each filter applies only when its guard holds, so a null remindType or weekofDay drops that
     * equality. Type 2 filters remindDateTime between startDateTime and endDateTime, and any other
     * non-null type filters remindReportTime between startTime and endTime. A null remindType
     * applies neither range.
     */
    @Override
    public List<ProgressReportRemind> listProgressReport(ProgressReportRemindCondition condition) {
        MpLambdaQueryWrapper<ProgressReportRemind> wrapper = new MpLambdaQueryWrapper();
        wrapper.eq(condition.getRemindType()!=null,ProgressReportRemind::getRemindType,condition.getRemindType())
                .eq(condition.getWeekofDay()!=null,ProgressReportRemind::getRemindDay,condition.getWeekofDay())
                //季度月份时间
                .between(condition.getRemindType()!=null && condition.getRemindType().equals(2),ProgressReportRemind::getRemindDateTime,condition.getStartDateTime(),condition.getEndDateTime())
                //其他计算时间
                .between(condition.getRemindType()!=null && !condition.getRemindType().equals(2),ProgressReportRemind::getRemindReportTime,condition.getStartTime(),condition.getEndTime());
        return getBaseMapper().selectList(wrapper);

    }
}
