/*
 * Each morning at 07:00, sends one message to each data source of tasks in plans whose type-1
 * nodes end within the next day. job keeps only the nodes in the window whose CycleTime has type
 * 1, then walks down to their plans, plan groups and tasks. It keeps the tasks that have a data
 * source and groups them by that source. For each source it walks back from the first task through
 * its group and plan to the node, then calls sendMessage once. sendMessage formats the cycle and
 * the node's end time and sends to the users behind the source position.
 */
package com.telrifen.pd.jx.module.message.task;

import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 提交系统数据收集代码
 */
@Component
public class UploadData {

    @Autowired
    private DateDetailedService dateDetailedService;

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private KPositionUserService kPositionUserService;

    @Scheduled(cron = "0 0 7 * * ?")
    public void job(){
        DateDetailedCondition condition = new DateDetailedCondition();
        LocalDateTime now = LocalDateTime.now();
        // Uses the same 24-hour end-time window as the other morning jobs.
        LocalDateTime afterDate = now.plusDays(1).withSecond(0).withNano(0);
        condition.setEndTimeStart(now);
        condition.setEndTimeEnd(afterDate);
        List<DateDetailed> dateDetailedlist = dateDetailedService.list(condition);
        // With no nodes in the window, no other service is called.
        if (!dateDetailedlist.isEmpty()) {
            List<CycleTime> cycleTimeList = cycleTimeService.listByIds(dateDetailedlist.stream().map(DateDetailed::getCycleTimeId)
                            .collect(Collectors.toList())).stream().collect(Collectors.toList());
            // Only cycle times of type 1 remain; if none do, the job ends without sending.
            cycleTimeList = cycleTimeList.stream().filter(item -> item.getTimeDeType().intValue() == 1).collect(Collectors.toList());
            if(!cycleTimeList.isEmpty()){
                List<String> cycleTimeIds = cycleTimeList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
                // Drops nodes of other cycle-time types, so the later lookups only see type-1
                // nodes.
                dateDetailedlist = dateDetailedlist.stream().filter(item -> cycleTimeIds.contains(item.getCycleTimeId()))
                        .collect(Collectors.toList());
                AchievementsPlanCondition planCondition = new AchievementsPlanCondition();
                // Plans are matched by their plan node id.
                planCondition.setPlanDateDetailedIds(dateDetailedlist.stream().map(DateDetailed::getDateDetailedId)
                                .collect(Collectors.toList()));
                List<AchievementsPlan> planList = achievementsPlanService.list(planCondition);
                List<PlanGroup> groupList = planGroupService.listByAchievementsPlanIds(planList.stream()
                                .map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()));
                List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupList.stream().map(PlanGroup::getPlanGroupId)
                                .collect(Collectors.toList()));
                // Drops tasks whose dataSource is null or empty, since dataSource is the recipient
                // and the key used for grouping.
                taskList = taskList.stream().filter(item -> item.getDataSource() != null && !"".equals(item.getDataSource()))
                                .collect(Collectors.toList());
                if(!taskList.isEmpty()){
                    // Groups by data source, keeping each list in taskList order, so a source gets
                    // one message however many tasks it has. The order in which keys are visited
                    // is not defined by this code.
                    Map<String, List<PlanTask>> taskMap = taskList.stream().collect(Collectors.groupingBy(PlanTask::getDataSource));
                    for (String key : taskMap.keySet()) {
                        List<PlanTask> value = taskMap.get(key);
                        // Walks back from the first task to its group, then its plan, then its
                        // node. For example, tasks A and B with source p1 and task C with source
                        // p2 yield two messages, and p1's is about A's node.
                        PlanGroup planGroup = groupList.stream().filter(item -> item.getPlanGroupId().equals(value.get(0).getPlanGroupId()))
                                        .findFirst().get();
                        // Each get() here finds a match as long as the services return only
                        // records for the ids passed, because every list was loaded from the ids
                        // of the list before it.
                        AchievementsPlan plan = planList.stream().filter(item ->
                                        item.getAchievementsPlanId().equals(planGroup.getAchievementsPlanId())).findFirst().get();
                        DateDetailed dateDetailed = dateDetailedlist.stream().filter(item ->
                                        item.getDateDetailedId().equals(plan.getPlanDateDetailedId())).findFirst().get();
                        sendMessage(value.get(0), dateDetailed);
                    }
                }
            }
        }
    }

    private void sendMessage(PlanTask planTask, DateDetailed dateDetailed){
        Map<String, String> paramMap = new HashMap<>();
        // "time" comes from the task's own cycle fields, and types other than 1 to 3 leave it
        // unset.
        switch (planTask.getCycleTimeType()){
            case 1 :
                paramMap.put("time", planTask.getTimeDescribe() + "年度");
                break;
            case 2 :
                paramMap.put("time", planTask.getYear() + "年" + planTask.getTimeDescribe() + "季度");
                break;
            case 3 :
                paramMap.put("time", planTask.getYear() + "年" + planTask.getTimeDescribe() + "月");
                break;
        }
        // The deadline is the node's end time, not the task's end time, shown at hour precision.
        paramMap.put("endTime", DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时").format(dateDetailed.getEndTime()));
        // dataSource is passed as a position-user id and mapped to user ids.
        List<String> userIds = kPositionUserService.listByIds(new String[]{planTask.getDataSource()}).stream()
                .map(PositionUser::getUserId).collect(Collectors.toList());
        messageSenderFactoryBean.sendMessage("xtfqsjsc", userIds.toArray(new String[]{}), paramMap, true);
    }
}
