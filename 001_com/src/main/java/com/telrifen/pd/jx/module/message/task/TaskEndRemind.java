/*
 * Each morning at 07:00, finds the plan tasks ending within the next day and reminds each task's
 * liable person. job fetches the tasks by an end-time window. sendMessage then builds "time",
 * "endTime" and "taskName" and sends one message per task.
 */
package com.telrifen.pd.jx.module.message.task;

import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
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
 * 任务结束提醒
 */
@Component
public class TaskEndRemind {

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private KPositionUserService kPositionUserService;

    @Scheduled(cron = "0 0 7 * * ?")
    public void job(){
        LocalDateTime now = LocalDateTime.now();
        // The window end is 24 hours ahead with seconds and nanos cleared.
        LocalDateTime afterDate = now.plusDays(1).withSecond(0).withNano(0);
        // The third argument, 4, is passed to the service unchanged.
        List<PlanTask> planTaskList = planTaskService.listByEndTime(now, afterDate, 4);
        planTaskList.forEach(task -> {
            sendMessage(task);
        });
    }

    private void sendMessage(PlanTask planTask){
        Map<String, String> paramMap = new HashMap<>();
        // Types other than 1 to 3 leave "time" unset.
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
        // Hour-level format, so an end time of 08:30 renders ending in "08时" and the minutes are
        // dropped.
        paramMap.put("endTime", DateTimeFormatter.ofPattern("yyyy年MM月dd日HH时").format(planTask.getEndTime()));
        paramMap.put("taskName", planTask.getTaskName());
        // personLiable is a position-user id, resolved here to the owning user ids.
        List<String> userIds = kPositionUserService.listByIds(new String[]{planTask.getPersonLiable()}).stream().map(PositionUser::getUserId).collect(Collectors.toList());
        messageSenderFactoryBean.sendMessage("rwwcqjdtbtx", userIds.toArray(new String[]{}), paramMap, true);
    }

}
