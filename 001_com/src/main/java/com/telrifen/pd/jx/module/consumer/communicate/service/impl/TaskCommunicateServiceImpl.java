/*
 * Stores daily communication records on plan tasks and notifies the people linked to each task.
 * buildListWrapper turns a TaskCommunicateCondition into a filter on plan task id, either one id
 * or a list of ids, which the inherited list methods use. saveCommunicate saves a record and
 * updates unread state through TaskFollowService. It then builds message parameters from the
 * PlanTask and sends the "rwgtxx" message to the user accounts behind the follower positions and
 * the liable position, leaving out the sender. deleteCommunicate removes every record of one plan
 * task.
 */
package com.telrifen.pd.jx.module.consumer.communicate.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.communicate.dao.TaskCommunicateDao;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicate;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicateCondition;
import com.telrifen.pd.jx.module.consumer.communicate.service.TaskCommunicateService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollow;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskCommunicateServiceImpl extends BaseServiceImpl<TaskCommunicateDao, TaskCommunicate> implements TaskCommunicateService {

    @Autowired
    private TaskFollowService taskFollowService;
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private BizUserService userService;
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;
    @Autowired
    private KPositionUserService kPositionUserService;

    /**
     * Both filters are optional and can be combined; when neither is set the wrapper has no
     * conditions and matches every row.
     */
    @Override
    protected Wrapper<TaskCommunicate> buildListWrapper(QueryCondition condition) {

        // A null condition goes to the base class wrapper rather than being cast.
        if(condition == null) {
            return super.buildListWrapper(condition);
        }

        TaskCommunicateCondition c = (TaskCommunicateCondition)condition;

        MpLambdaQueryWrapper<TaskCommunicate> wrapper = new MpLambdaQueryWrapper<>();

        // An empty string counts as absent, so a blank id adds no filter.
        wrapper.eq(c.getPlanTaskId() != null && !"".equals(c.getPlanTaskId()), TaskCommunicate::getPlanTaskId, c.getPlanTaskId());
        wrapper.in(c.getPlanTaskIds() != null && !c.getPlanTaskIds().isEmpty(), TaskCommunicate::getPlanTaskId, c.getPlanTaskIds());
        return wrapper;
    }


    /**
     * userId is handled as a position id: the controller passes the login position id, and it is
     * used both to look up the sender's name and to drop the sender from the position list below.
     */
    @Override
    public void saveCommunicate(TaskCommunicate taskCommunicate, String userId) {
        //保存此次沟通
        this.save(taskCommunicate);
        //更新其他人的未读消息链接
        taskFollowService.updateUnReadState(taskCommunicate.getPlanTaskId(),userId,2);
        //发消息给负责人、跟办人
        Map<String, String> paramMap = new HashMap<>();
        PlanTask planTask = planTaskService.getById(taskCommunicate.getPlanTaskId());
        // Builds the "time" parameter from the task cycle. Type 1 gives timeDescribe + "年度". Type
        // 2 gives year + "年" + timeDescribe + "季度", so timeDescribe "3" becomes year + "年3季度".
        // Type 3 ends in "月". Any other type leaves "time" out of the parameters.
        switch (planTask.getCycleTimeType()) {
            case 1:
                paramMap.put("time", planTask.getTimeDescribe() + "年度");
                break;
            case 2:
                paramMap.put("time", planTask.getYear() + "年" + planTask.getTimeDescribe() + "季度");
                break;
            case 3:
                paramMap.put("time", planTask.getYear() + "年" + planTask.getTimeDescribe() + "月");
                break;
        }
        List<BizUser> userList = userService.listUserByPositions(new String[] { userId });
        // If no user holds the position, "username" is left out of the message parameters.
        if (!userList.isEmpty()) {
            paramMap.put("username", userList.get(0).getName());
        }
        paramMap.put("taskName", planTask.getTaskName());
        List<TaskFollow> taskFollowList = taskFollowService.listByTaskId(planTask.getPlanTaskId());
        // Only follow records of type 1 become recipients; if none remain the method returns after
        // saving, so the liable position is not notified either.
        taskFollowList = taskFollowList.stream().filter(item -> item.getFollowType().intValue() == 1).collect(Collectors.toList());
        if (taskFollowList.isEmpty()){
            return;
        }
        List<String> postUserIds = taskFollowList.stream().map(TaskFollow::getFollowUser).collect(Collectors.toList());
        // Recipients are position ids, the type-1 followers plus the task's liable position, and
        // removing the sender's position stops them from messaging themselves.
        postUserIds.add(planTask.getPersonLiable());
        //过滤掉自己
        postUserIds.remove(userId);
        //岗位id转用户id
        List<String> userIds = kPositionUserService.listByIds(postUserIds.toArray(new String[]{})).stream().map(PositionUser::getUserId).collect(Collectors.toList());
        // Nothing is sent when none of the positions maps to a user id.
        if (!userIds.isEmpty()) {
            messageSenderFactoryBean.sendMessage("rwgtxx", userIds.toArray(new String[]{}), paramMap,true);
        }



    }

    @Override
    public void deleteCommunicate(String taskId) {
        // A null task id is ignored and nothing is removed.
        if(taskId == null) {
            return;
        }
        MpLambdaQueryWrapper<TaskCommunicate> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskCommunicate::getPlanTaskId, taskId);
        this.remove(wrapper);
    }
}
