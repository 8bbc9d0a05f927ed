/*
 * Each morning at 07:00, finds the schedule nodes whose end time falls within the next day and
 * sends one end reminder per node. job builds the time window and queries the DateDetailed rows.
 * sendMessage then loads the node's CycleTime and skips nodes of type 3. It fills the template
 * parameters and picks recipients by node type, then resolves position-user ids to user ids for
 * the message sender. No state is kept between runs, and each call reads the services afresh.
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
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 计划节点结束提醒
 */
@Component
public class PlanEnd {

    @Autowired
    private DateDetailedService dateDetailedService;

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private IntragroupObjectService intragroupObjectService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private GroupAssessUserService groupAssessUserService;

    @Autowired
    private KPositionUserService kPositionUserService;

    /**
     * Cron fires at second 0, minute 0, hour 7 of every day.
     */
    @Scheduled(cron = "0 0 7 * * ?")
    public void job(){
        DateDetailedCondition condition = new DateDetailedCondition();
        LocalDateTime now = LocalDateTime.now();
        // The window end is 24 hours ahead with seconds and nanos cleared, so a run at 07:00:00.4
        // covers nodes ending from then up to 07:00:00 the next day.
        LocalDateTime afterDate = now.plusDays(1).withSecond(0).withNano(0);
        condition.setEndTimeStart(now);
        condition.setEndTimeEnd(afterDate);
        List<DateDetailed> list = dateDetailedService.list(condition);
        // An empty result skips the loop, so nothing is sent.
        if (!list.isEmpty()) {
            list.forEach(dateDetailed -> {
                sendMessage(dateDetailed);
            });
        }
    }

    private void sendMessage(DateDetailed dateDetailed){
        Map<String, String> paramMap = new HashMap<>();
        // The node id goes out as "sendGroup", so every message for one node carries the same
        // group key.
        paramMap.put("sendGroup", dateDetailed.getDateDetailedId());
        CycleTime cycleTime = cycleTimeService.getById(dateDetailed.getCycleTimeId());
        // 反馈节点不发送结束提醒
        if(cycleTime.getTimeDeType().intValue() == 3){
            return;
        }
        // 目标对象组
        List<String> objectGroupIds = new ArrayList<>();
        objectGroupIds.add(cycleTime.getObjectGroupId());
        // 对象
        List<String> positionUserIds = new ArrayList<>();
        // Builds "time" from the year and description. For type 2 with year Y and description 3
        // the value is "Y年3季度"; type 1 uses the description alone, and any other type leaves
        // "time" unset.
        switch (cycleTime.getCycleTimeType()){
            case 1 :
                paramMap.put("time", dateDetailed.getTimeDescribe() + "年度");
                break;
            case 2 :
                paramMap.put("time", dateDetailed.getYear() + "年" + dateDetailed.getTimeDescribe() + "季度");
                break;
            case 3 :
                paramMap.put("time", dateDetailed.getYear() + "年" + dateDetailed.getTimeDescribe() + "月");
                break;
        }
        // Type 1 sends to the members of the node's object group, and type 2 sends to the scorer
        // positions of every plan assessed at this node. Any other type keeps the empty list, so
        // the sender gets no recipients.
        switch(cycleTime.getTimeDeType()){
            case 1 :
                paramMap.put("type", "计划编制");
                positionUserIds = intragroupObjectService.listByObjectGroupIds(objectGroupIds, 1);
                break;
            case 2 :
                paramMap.put("type", "评估");
                // 评分人
                List<AchievementsPlan> planList = achievementsPlanService.listByAssessDateDetailedId(dateDetailed.getDateDetailedId());
                // Passes the ids of all plans assessed at this node, with null as the second
                // argument.
                List<GroupAssessUser> groupAssessUserList = groupAssessUserService.listByPlanIds(planList.stream().map(AchievementsPlan::getAchievementsPlanId)
                        .collect(Collectors.toList()), null);
                positionUserIds = groupAssessUserList.stream().map(GroupAssessUser::getScorerPosition).collect(Collectors.toList());
                break;
        }
        // The end time is formatted to the second.
        paramMap.put("endTime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(dateDetailed.getEndTime()));
        // Position-user ids are mapped to the user ids the sender expects.
        List<String> userIds = kPositionUserService.listByIds(positionUserIds.toArray(new String[]{}))
                .stream().map(PositionUser::getUserId).collect(Collectors.toList());
        messageSenderFactoryBean.sendMessage("jhbxjstx", userIds.toArray(new String[]{}), paramMap, true);
    }

}
