/*
 * Records progress reports against plan tasks and writes the result back onto the task. A new
 * report is stamped, saved, copied into the task's progress and description, and then announced to
 * the task's followers by message. The add path runs in one transaction, so a runtime exception in
 * the task update or later steps undoes the saved report. The other methods read a task's reports
 * (all, the newest, or per-task aggregates) and delete them by task.
 */
package com.telrifen.pd.jx.module.consumer.progressreport.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.progressreport.dao.ProgressReportDao;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportCondition;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportService;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollow;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 绩效进度填报
 */
@Service
public class ProgressReportServiceImpl extends BaseServiceImpl<ProgressReportDao,ProgressReport> implements ProgressReportService {
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private TaskFollowService taskFollowService;
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;
    @Autowired
    private KPositionUserService kPositionUserService;
    @Autowired
    private BizUserService userService;

    /**
     * A null condition falls back to the base wrapper; otherwise the condition must be a
     * ProgressReportCondition. A null or empty planTaskId adds no filter, so reports of all tasks
     * match.
     */
    @Override
    protected Wrapper<ProgressReport> buildListWrapper(QueryCondition condition) {
        if(condition==null)
            return super.buildListWrapper(condition);
        ProgressReportCondition c = (ProgressReportCondition) condition;
        MpLambdaQueryWrapper<ProgressReport> wrapper= new MpLambdaQueryWrapper<>();
        wrapper.eq(c.getPlanTaskId()!=null && !"".equals(c.getPlanTaskId()),ProgressReport::getPlanTaskId,c.getPlanTaskId());

        return wrapper;
    }

    /**
     * The caller's report object is filled in place with the task type, time, reporter and, for
     * quantitative tasks, the completion percentage. The plan task is loaded first because its
     * type and target drive those fields.
     */
    @Override
    @Transactional
    public void addProgressReport(ProgressReport progressReport, String userId, String positionId) {
        PlanTask planTask = planTaskService.getById(progressReport.getPlanTaskId());
        //设置任务类型
        progressReport.setTaskType(planTask.getTaskType());
        //设置填报时间、填报人
        progressReport.setReportTime(LocalDateTime.now());
        progressReport.setReportUser(userId);

        //定量
        if(planTask.getTaskType() ==1){
            //计算目标完成百分比:(填报值/目标值)*100%
            Double d = progressReport.getReportNumber() / planTask.getTargetNumber().intValue() * 100.0;
            //四舍五入
            progressReport.setTargetFinish((int) Math.round(d));
            //完成值设为填报值
            planTask.setFinishNumber(progressReport.getReportNumber());
        }

        //保存填报信息
        save(progressReport);

        //更新任务进度
        planTask.setPlanSpeed(progressReport.getTargetFinish());
        // For a quantitative task (type 1), targetFinish was just computed: a report of 120
        // against a target of 60 gives 120 / 60 * 100 = 200. For other types it is whatever the
        // request supplied.
        planTask.setStateDescribe(progressReport.getStateDescribe());
        // Runs after save in the same transaction; for a quantitative task the update also carries
        // finishNumber, set to the reported value.
        planTaskService.updateById(planTask,progressReport.getPlanTaskId());

        //更新任务未读状态
        taskFollowService.updateUnReadState(progressReport.getPlanTaskId(),positionId,1);


        //组装任务进度更新提醒消息参数
        Map<String,String> paramMap = new HashMap<>();
        // cycleTimeType 1 uses the description alone, while 2 and 3 prefix the year; any other
        // value leaves no time entry in the parameters.
        switch (planTask.getCycleTimeType()){
            //年度
            case 1: paramMap.put("time",planTask.getTimeDescribe() + "年度"); break;
            //季度
            case 2: paramMap.put("time",planTask.getYear() + "年" + planTask.getTimeDescribe() + "季度"); break;
            //月度
            case 3: paramMap.put("time",planTask.getYear() + "年" + planTask.getTimeDescribe() + "月"); break;
        }
        // Names the first user found for the reporter's position; with no user found, the username
        // parameter is simply absent.
        List<BizUser> userList = userService.listUserByPositions(new String[]{positionId});
        if(!userList.isEmpty()){
            paramMap.put("username",userList.get(0).getName());
        }
        paramMap.put("taskName",planTask.getTaskName());
        //发送任务提醒消息给所有关注人
        List<TaskFollow> taskFollowList = taskFollowService.listByTaskId(progressReport.getPlanTaskId());
        //筛选出关注人
        taskFollowList = taskFollowList.stream().filter(item -> item.getFollowType() ==1).collect(Collectors.toList());
        // With no follower of follow type 1 the method ends here; the saved report and task update
        // still stand, and only the message is skipped.
        if(taskFollowList.isEmpty())
            return ;
        //关注人岗位
        List<String> postUserIds = taskFollowList.stream().map(TaskFollow::getFollowUser).collect(Collectors.toList());
        //关注人ID
        List<String> userIds = kPositionUserService.listByIds(postUserIds.toArray(new String[0])).stream().map(PositionUser::getUserId).collect(Collectors.toList());
        // followUser values are resolved as position-user IDs to their user IDs, and the message
        // is sent only if that lookup yields at least one user.
        if(!userIds.isEmpty()){
            //发送消息
            messageSenderFactoryBean.sendMessage("rwjdgxtx",userIds.toArray(new String[0]),paramMap,true);
        }
    }

    @Override
    public void deleteByPlanTaskId(String planTaskId) {
        MpLambdaQueryWrapper<ProgressReport> wrapper = new MpLambdaQueryWrapper();
        wrapper.eq(ProgressReport::getPlanTaskId,planTaskId);
        getBaseMapper().delete(wrapper);
    }

    /**
     * group By plan_task_id,获取最大填报值,最大的填报时间的填报信息
     * 根据多个任务ID，找到每个任务最新的填报信息
     */
    @Override
    public List<ProgressReport> listByTaskIds(List<String> taskIds) {
        if(taskIds.isEmpty())
            return Collections.emptyList();
        MpLambdaQueryWrapper<ProgressReport> wrapper = new MpLambdaQueryWrapper<>();
        // Groups by task and selects only the task ID, the largest reportTime and the largest
        // reportNumber per task. The two maxima are computed separately, and other fields stay
        // unset; an empty ID list returns earlier without a query.
        wrapper.select(ProgressReport::getPlanTaskId)
                .in(ProgressReport::getPlanTaskId,taskIds)
                .groupBy(ProgressReport::getPlanTaskId)
                .max(ProgressReport::getReportTime, ProgressReport::getReportTime)
                .max(ProgressReport::getReportNumber, ProgressReport::getReportNumber);
        return getBaseMapper().selectList(wrapper);
    }

    @Override
    public ProgressReport getByTaskId(String taskId) {
        MpLambdaQueryWrapper<ProgressReport> wrapper = new MpLambdaQueryWrapper();
        //获取此任务的最新填报
        wrapper.eq(ProgressReport::getPlanTaskId,taskId).orderByDesc(ProgressReport::getReportTime);
        // Loads every report of the task newest first and keeps the head, or returns null when the
        // task has no reports.
        List<ProgressReport> list = getBaseMapper().selectList(wrapper);
        if(list.isEmpty())
            return null;
        return list.get(0);
    }
}
