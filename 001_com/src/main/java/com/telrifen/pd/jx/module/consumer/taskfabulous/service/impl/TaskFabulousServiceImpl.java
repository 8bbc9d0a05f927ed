/*
 * Stores task likes and answers like queries through the MyBatis-Plus base service. Listing
 * filters by plan task and sorts newest first, and counting and the per-position check reuse the
 * same plan-task filter. Saving a like sets the liker and the time, writes the row, and then loads
 * the liked plan task. It builds message parameters from that task (period label, liker name, task
 * name) and notifies the users who hold the task's responsible position.
 */
package com.telrifen.pd.jx.module.consumer.taskfabulous.service.impl;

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
import com.telrifen.pd.jx.module.consumer.taskfabulous.dao.TaskFabulousDao;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulous;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulousCondition;
import com.telrifen.pd.jx.module.consumer.taskfabulous.service.TaskFabulousService;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskFabulousServiceImpl extends BaseServiceImpl<TaskFabulousDao, TaskFabulous> implements TaskFabulousService {

    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private BizUserService userService;

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private KPositionUserService kPositionUserService;

    @Override
    protected Wrapper<TaskFabulous> buildListWrapper(QueryCondition condition) {
        // The cast assumes callers pass a TaskFabulousCondition; only its plan task id narrows the
        // query.
        TaskFabulousCondition cond = (TaskFabulousCondition) condition;
        MpLambdaQueryWrapper<TaskFabulous> queryWrapper = new MpLambdaQueryWrapper<>();

        queryWrapper.eq(TaskFabulous::getPlanTaskId,cond.getPlanTaskId());
        // Newest likes come first, so the controller's list shows recent likers at the top.
        queryWrapper.orderByDesc(TaskFabulous::getFabulousTime);

        return queryWrapper;
    }

    @Override
    public Integer getNumByTaskId(String taskId) {
        MpLambdaQueryWrapper<TaskFabulous> queryWrapper = new MpLambdaQueryWrapper<>();
        queryWrapper.eq(TaskFabulous::getPlanTaskId,taskId);
        // Counts like rows for the task; duplicate rows from one position each add to the count.
        return this.count(queryWrapper);
    }

    @Override
    public boolean isFabulous(String taskId, String positionId) {
        MpLambdaQueryWrapper<TaskFabulous> queryWrapper = new MpLambdaQueryWrapper<>();
        queryWrapper.eq(TaskFabulous::getPlanTaskId,taskId).eq(TaskFabulous::getFabulousUser,positionId);
        // One or more matching rows means liked.
        int count = this.count(queryWrapper);
        if(count == 0) return false;
        return true;
    }

    @Override
    public void saveFabulous(TaskFabulous taskFabulous, String userId) {
        // The userId argument is used as a position id: it is stored as the liker here and later
        // resolved through listUserByPositions.
        taskFabulous.setFabulousUser(userId);
        taskFabulous.setFabulousTime(LocalDateTime.now());
        // Saving does not consult isFabulous first, so a repeated like adds another row.
        save(taskFabulous);

        Map<String, String> paramMap = new HashMap<>();
        PlanTask planTask = planTaskService.getById(taskFabulous.getPlanTaskId());
        // cycle type: 1 = year, 2 = quarter, 3 = month
        switch (planTask.getCycleTimeType()) {
            case 1:
                // Yearly labels use only the time description, with no year field.
                paramMap.put("time", planTask.getTimeDescribe() + "年度");
                break;
            case 2:
                // Example: year Y and time description 3 give Y年3季度; the month case builds its
                // label the same way with 月.
                paramMap.put("time", planTask.getYear()+ "年" + planTask.getTimeDescribe() + "季度");
                break;
            case 3:
                paramMap.put("time", planTask.getYear()+ "年" + planTask.getTimeDescribe() + "月");
                break;
        }

        // Any cycle type other than 1 to 3 leaves the time key out. If no user is found for the
        // liker's position, the username key is also left out.
        List<BizUser> userList = userService.listUserByPositions(new String[]{userId});
        if(!userList.isEmpty()){
            paramMap.put("username", userList.get(0).getName());
        }
        paramMap.put("taskName", planTask.getTaskName());

        // The task's responsible position is mapped to the ids of the users who hold it, so each
        // of those users receives the notice.
        List<String> userIds = kPositionUserService.listByIds(new String[]{planTask.getPersonLiable()})
                .stream().map(PositionUser::getUserId).collect(Collectors.toList());

        // The template key and the parameter map go to the message sender, and nothing is sent
        // when no user holds the position.
        if(!userIds.isEmpty()){
            messageSenderFactoryBean.sendMessage("rwdztx",userIds.toArray(new String[0]),paramMap,true);
        }
    }
}
