/*
 * Saves, deletes and lists the task records of one achievements plan through the base service and
 * its mapper.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service.impl;

import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.jxplan.dao.TaskRecordDao;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecord;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecordService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class TaskRecordServiceImpl extends BaseServiceImpl<TaskRecordDao, TaskRecord> implements TaskRecordService {


    @Override
    public void addTaskRecord(TaskRecord taskRecord) {

        save(taskRecord);
    }

    @Override
    public void deleteTaskRecord(String planId) {

        MpLambdaQueryWrapper<TaskRecord> wrapper = new MpLambdaQueryWrapper();
        wrapper.eq(TaskRecord::getAchievementsPlanId, planId);
        // The boolean from remove is ignored, so a plan with no records is deleted without any
        // signal to the caller.
        remove(wrapper);
    }

    @Override
    public List<TaskRecord> listTaskRecord(String planId) {

        MpLambdaQueryWrapper<TaskRecord> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskRecord::getAchievementsPlanId, planId)
                .orderByDesc(TaskRecord::getRecordTime);
        List<TaskRecord> taskRecords = baseMapper.selectList(wrapper);
        // Records come newest first by recordTime, and fillTypeName runs on each one before return
        // so callers receive them already filled.
        taskRecords.forEach(TaskRecord::fillTypeName);
        return taskRecords;
    }
}
