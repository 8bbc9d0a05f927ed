/*
 * Every hour, collects the progress-report reminders due in the coming hour and notifies the
 * person liable for each task. timedReminder runs three queries on one shared condition object,
 * one per remind type, merges the results and loads all referenced tasks in a single call. It then
 * hands each reminder, together with that task list, to sendMessage. sendMessage builds the "time"
 * and "taskName" parameters and resolves the liable position to user ids.
 */
package com.telrifen.pd.jx.module.message.task;

import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemindCondition;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemindService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class PlanSchedule {

    @Autowired
    private ProgressReportRemindService progressReportRemindService;

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private KPositionUserService kPositionUserService;

    /**
     * Fires at minute 0 of every hour.
     */
    @Scheduled(cron = "0 0 0/1 * * ? ")
    public void timedReminder() {
        ProgressReportRemindCondition condition= new ProgressReportRemindCondition();
        LocalDateTime now = LocalDateTime.now();
        // The window end is one hour ahead with seconds and nanos cleared, so a run at 14:00:00.2
        // covers up to 15:00:00.
        LocalDateTime startTimeStart = now.plusHours(1).withSecond(0).withNano(0);
        condition.setStartDateTime(now);
        condition.setEndDateTime(startTimeStart);
        // Type 2 matches on full date-times. The later queries reuse this same condition object,
        // so these date-time bounds stay set for them too.
        condition.setRemindType(2);
        List<ProgressReportRemind> progressReportReminds = progressReportRemindService.listProgressReport(condition);
        // Types 3 and 4 also match on time of day, for example 14:00 to 15:00.
        condition.setStartTime(now.toLocalTime());
        condition.setEndTime(startTimeStart.toLocalTime());
        condition.setRemindType(3);
        // getValue gives 1 for Monday through 7 for Sunday.
        condition.setWeekofDay(now.getDayOfWeek().getValue());
        List<ProgressReportRemind> weekprogressReportReminds = progressReportRemindService.listProgressReport(condition);
        condition.setRemindType(4);
        // For type 4 the same field now carries the day of month, from 1 to 31, replacing the
        // weekday.
        condition.setWeekofDay(now.getDayOfMonth());
        List<ProgressReportRemind> mothprogressReportReminds = progressReportRemindService.listProgressReport(condition);
        List<ProgressReportRemind> reportReminds = new ArrayList<>();
        reportReminds.addAll(progressReportReminds);
        reportReminds.addAll(weekprogressReportReminds);
        reportReminds.addAll(mothprogressReportReminds);
        // Loads every task the reminders point to in one batch, so sendMessage can look them up in
        // memory.
        List<PlanTask> planTasks = planTaskService.listByIds(reportReminds.stream().map(ProgressReportRemind::getPlanTaskId)
                .collect(Collectors.toList())).stream().collect(Collectors.toList());
        reportReminds.forEach(item -> {
            sendMessage(planTasks,item);
        });
    }

    public void sendMessage(List<PlanTask> planTasks,ProgressReportRemind item){
        // Requires that the task for item's planTaskId is in planTasks, since get() throws
        // NoSuchElementException otherwise.
        PlanTask planTask = planTasks.stream().filter(x -> x.getPlanTaskId().equals(item.getPlanTaskId()))
                .findFirst().get();
        Map<String, String> infos = new HashMap<>();
        // Types other than 1 to 3 leave "time" unset, but the message is still sent.
        switch (planTask.getCycleTimeType()) {
            case 1:
                infos.put("time", planTask.getTimeDescribe() + "年度");
                break;
            case 2:
                infos.put("time", planTask.getYear() + "年" + planTask.getTimeDescribe() + "季度");
                break;
            case 3:
                infos.put("time", planTask.getYear() + "年" + planTask.getTimeDescribe() + "月");
                break;
        }
        infos.put("taskName",planTask.getTaskName());
        // personLiable holds a position-user id, which is mapped here to user ids.
        List<String> userIds = kPositionUserService.listByIds(new String[]{planTask.getPersonLiable()}).stream().map(PositionUser::getUserId).collect(Collectors.toList());
        messageSenderFactoryBean.sendMessage("rwrcjdtbtx", userIds.toArray(new String[]{}), infos, true);
    }
}
