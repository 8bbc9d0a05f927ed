/*
 * Each morning at 07:00, finds the schedule nodes whose start time falls within the next day and
 * sends a start notice for each one. job queries the DateDetailed rows by a start-time window.
 * sendMessage loads the node's CycleTime and ObjectGroup, fills "time" and "type" from their type
 * codes and sends to the object group's members. Every node type gets a notice, including type 3,
 * and the recipients never depend on the type.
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
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

/**
 * 计划节点开始提醒
 */
@Component
public class PlanStart {

    @Autowired
    private DateDetailedService dateDetailedService;

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private ObjectGroupService objectGroupService;

    @Autowired
    private IntragroupObjectService intragroupObjectService;

    @Autowired
    private KPositionUserService kPositionUserService;

    /**
     * Fires daily at 07:00:00.
     */
    @Scheduled(cron = "0 0 7 * * ?")
    public void job(){
        DateDetailedCondition condition = new DateDetailedCondition();
        LocalDateTime now = LocalDateTime.now();
        // The window runs from now up to 24 hours ahead, with seconds cleared, and is matched
        // against node start times.
        LocalDateTime afterDate = now.plusDays(1).withSecond(0).withNano(0);
        condition.setStartTimeStart(now);
        condition.setStartTimeEnd(afterDate);
        List<DateDetailed> list = dateDetailedService.list(condition);
        // An empty result skips the loop, so nothing is sent.
        if (!list.isEmpty()) {
            list.forEach(dateDetailed -> {
                sendMessage(dateDetailed);
            });
        }
    }

    /**
     * Sends one start notice per node to the members of its object group, with the node id as
     * "sendGroup" and the object group name as "groupName".
     */
    private void sendMessage(DateDetailed dateDetailed){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sendGroup", dateDetailed.getDateDetailedId());
        CycleTime cycleTime = cycleTimeService.getById(dateDetailed.getCycleTimeId());
        // This second lookup supplies the group name from the ObjectGroup that the cycle time
        // references.
        ObjectGroup objectGroup = objectGroupService.getById(cycleTime.getObjectGroupId());
        paramMap.put("groupName", objectGroup.getGroupName());
        // Type 1 yields the description plus "年度", while types 2 and 3 prefix the year. For
        // example, year Y with description 3 and type 3 gives "Y年3月"; other types leave "time"
        // unset.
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
        // The type code sets "type"; codes other than 1 to 3 leave it unset, yet the message still
        // goes out.
        switch(cycleTime.getTimeDeType()){
            case 1 :
                paramMap.put("type", "计划");
                break;
            case 2 :
                paramMap.put("type", "评估");
                break;
            case 3 :
                paramMap.put("type", "反馈");
                break;
        }
        // Lists the members of the single object group, using the same flag 1 that PlanEnd uses
        // for type 1 nodes.
        List<String> positionUserIds = intragroupObjectService.listByObjectGroupIds(Collections.singletonList(cycleTime.getObjectGroupId()), 1);
        // Position-user ids become user ids and are collected straight into the array the sender
        // takes.
        String[] userIds = kPositionUserService.listByIds(positionUserIds.toArray(new String[]{}))
                .stream().map(PositionUser::getUserId).toArray(String[]::new);
        messageSenderFactoryBean.sendMessage("jhqd", userIds, paramMap, true);
    }

}
