package com.telrifen.pd.jx.module.consumer.taskfollow.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.taskfollow.dao.TaskFollowDao;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollow;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowCondition;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowModel;
import com.telrifen.pd.jx.module.consumer.taskfollow.service.TaskFollowService;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLink;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLinkService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 绩效任务关注表 Service实现类
 * </p>
 */
@Service
public class TaskFollowServiceImpl extends BaseServiceImpl<TaskFollowDao, TaskFollow> implements TaskFollowService {

    @Autowired
    private TaskUnreadLinkService unReadLinkService;
    @Autowired
    private BizUserService userService;
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private KPositionUserService kPositionUserService;
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Override
    public IPage findTaskFollowList(IPage page, TaskFollowCondition condition) {
        List<TaskFollowModel> followList = new ArrayList<>();
        // A searchFollowType of 1 lists followed tasks and any other value lists recommendations.
        // The int comparison unboxes the value, so a null type throws.
        if (1 == condition.getSearchFollowType()) {
            followList = this.baseMapper.followList(page, condition);
        }else{
            followList = this.baseMapper.recommendFollowList(page, condition);
        }
        if (!followList.isEmpty()) {
            // Creator and liable positions go into one lookup, so a page of n rows costs one user
            // query with up to 2n ids, duplicates included.
            List<String> userIds = followList.stream().map(TaskFollowModel::getCreateUser).collect(Collectors.toList());
            userIds.addAll(followList.stream().map(TaskFollowModel::getPersonLiable).collect(Collectors.toList()));
            List<BizUser> userList = userService.listUserByPositions(userIds.toArray(new String[]{}));
            followList.forEach(follow -> {
                // Names are matched by position id. findFirst().get() throws
                // NoSuchElementException when no user comes back for a creator position, so one
                // unmatched row fails the whole page.
                follow.setCreateUserName(userList.stream().filter(item -> item.getPositionId().equals(follow.getCreateUser())).findFirst().get().getName());
                // Same rule for the person liable: every personLiable must resolve to a user, or
                // the page throws.
                follow.setPersonLiableName(userList.stream().filter(item -> item.getPositionId().equals(follow.getPersonLiable())).findFirst().get().getName());
            });
        }

        return page.setRecords(followList);
    }

    @Override
    public List<TaskFollow> listByTaskId(String taskId) {
        MpLambdaQueryWrapper<TaskFollow> wrapper = new MpLambdaQueryWrapper<>();

        // Returns only active followers (type 1), newest follow first.
        wrapper.eq(TaskFollow::getPlanTaskId,taskId).eq(TaskFollow::getFollowType,1).orderByDesc(TaskFollow::getFollowTime);

        return baseMapper.selectList(wrapper);
    }

    @Override
    public void focusOrCanelTasks(TaskFollowCondition task) {
        if (1 == task.getSearchFollowType()) {// 关注添加记录
            LambdaUpdateWrapper<TaskFollow> wrapper = new LambdaUpdateWrapper<>();
            // Following flips existing rows to type 1 and stamps the time. A task with no row for
            // this user is not inserted here; followTask handles the insert case.
            wrapper.set(TaskFollow::getFollowType, 1).set(TaskFollow::getFollowTime, new Date())
                    .in(TaskFollow::getPlanTaskId, task.getPlanTaskIds()).eq(TaskFollow::getFollowUser,task.getSearchFollowUser());
            this.update(wrapper);

            // Runs for every id even when the update above matched no row, so unread links and the
            // follow message are still created for that task.
            for (String planTaskId : task.getPlanTaskIds()) {
                // Adds one read, zero-count unread link per news type for each task. Calling
                // follow twice for the same task inserts duplicate links, because nothing is
                // cleared first.
                for (Integer type : TaskUnreadLink.NEWS_TYPE) {
                    TaskUnreadLink unReadLink = new TaskUnreadLink();
                    unReadLink.setFollowUser(task.getSearchFollowUser());
                    unReadLink.setIsRead(1);
                    unReadLink.setNewsDate(null);
                    unReadLink.setNewsType(type);
                    unReadLink.setPlanTaskId(planTaskId);
                    unReadLink.setUnreadNum(0);
                    unReadLinkService.getBaseMapper().insert(unReadLink);
                }

                //触发关注消息
                followSendMessage(planTaskId, task.getSearchFollowUser());
            }

        } else {
            LambdaUpdateWrapper<TaskFollow> wrapper = new LambdaUpdateWrapper<>();
            // Cancelling keeps the row with type 2 instead of deleting it, so a later follow can
            // flip it back. Only this user's unread links are removed.
            wrapper.set(TaskFollow::getFollowType, 2)
                    .in(TaskFollow::getPlanTaskId, task.getPlanTaskIds()).eq(TaskFollow::getFollowUser,task.getSearchFollowUser());
            this.update(wrapper);
            // The delete is limited to the given tasks and this follow user, so other followers
            // keep their unread links.
            unReadLinkService.getBaseMapper().delete(new MpLambdaQueryWrapper<TaskUnreadLink>().in(TaskUnreadLink::getPlanTaskId, task.getPlanTaskIds()).eq(TaskUnreadLink::getFollowUser,task.getSearchFollowUser()));
        }
    }

    @Override
    public void updateUnReadState(String planTaskId, String userID, Integer type) {
        this.baseMapper.updateUnReadState(planTaskId, userID, type);
    }

    @Override
    public int getNumByTaskId(String taskId) {
        MpLambdaQueryWrapper<TaskFollow> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskFollow::getPlanTaskId, taskId).eq(TaskFollow::getFollowType, 1);
        // Counts active followers only. Rows cancelled to type 2 are not included.
        return this.count(wrapper);
    }

    @Override
    public void deleteByTaskId(String taskId) {
        // A null id returns early, because an eq on null would not match and the delete would do
        // nothing useful.
        if(taskId==null ) return;
        MpLambdaQueryWrapper<TaskFollow> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskFollow::getPlanTaskId, taskId);
        // Removes rows of both follow types for the task.
        this.remove(wrapper);
    }

    @Override
    public boolean isFollow(String taskId, String positionId) {
        MpLambdaQueryWrapper<TaskFollow> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskFollow::getPlanTaskId, taskId).eq(TaskFollow::getFollowUser, positionId).eq(TaskFollow::getFollowType, 1);
        int count = this.count(wrapper);
        if (count == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void followTask(String planTaskId, String positionId) {

        MpLambdaQueryWrapper<TaskFollow> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskFollow::getFollowUser, positionId)
                .eq(TaskFollow::getPlanTaskId, planTaskId);

        // selectOne expects at most one row per user and task. If duplicates exist, MyBatis-Plus
        // throws.
        TaskFollow taskFollow = this.baseMapper.selectOne(wrapper);
        // With no row yet, a type-1 row is inserted directly. No unread links are created on this
        // path, unlike focusOrCanelTasks.
        if (taskFollow == null) {
            TaskFollow follow = new TaskFollow();
            follow.setFollowTime(new Date());
            follow.setFollowUser(positionId);
            follow.setPlanTaskId(planTaskId);
            follow.setFollowType(1);
            this.save(follow);
            // 触发关注消息
            followSendMessage(planTaskId, positionId);

        }else if (taskFollow.getFollowType() == 2) {
            TaskFollowCondition condition = new TaskFollowCondition();
            condition.setPlanTaskIds(new String[]{planTaskId});
            condition.setSearchFollowUser(positionId);
            condition.setSearchFollowType(1);
            this.focusOrCanelTasks(condition);
        }else if (taskFollow.getFollowType() == 1) {
            TaskFollowCondition condition = new TaskFollowCondition();
            condition.setPlanTaskIds(new String[]{planTaskId});
            condition.setSearchFollowUser(positionId);
            condition.setSearchFollowType(2);
            this.focusOrCanelTasks(condition);
        }
    }

    private void followSendMessage(String taskId, String followUserId) {

        Map<String, String> paramMap = new HashMap<>();
        PlanTask planTask = planTaskService.getById(taskId);
        // Cycle type 1 is yearly, 2 quarterly and 3 monthly. Any other value leaves "time" unset.
        // A null type, or a task id that finds no task, throws before the switch.
        switch (planTask.getCycleTimeType()){
            case 1: paramMap.put("time",planTask.getTimeDescribe()+"年度");break;
            // For example, year 2023 with timeDescribe 2 gives "2023年2季度".
            case 2: paramMap.put("time",planTask.getYear()+"年"+planTask.getTimeDescribe()+"季度");break;
            case 3: paramMap.put("time",planTask.getYear()+"年"+planTask.getTimeDescribe()+"月");break;
        }
        List<BizUser> userList = userService.listUserByPositions(new String[]{followUserId});
        // The username is set only when the follower resolves to a user, so the template may get
        // no "username".
        if (!userList.isEmpty()) {
            paramMap.put("username",userList.get(0).getName());
        }
        paramMap.put("taskName", planTask.getTaskName());
        // The message goes to the users holding the task's person-liable position. It is not sent
        // to the follower.
        List<String> userIds = kPositionUserService.listByIds(new String[]{planTask.getPersonLiable()}).stream().map(PositionUser::getUserId).collect(Collectors.toList());
        if (!userIds.isEmpty()) {
            // "rwgz" selects the message template. Nothing is sent when the position has no users.
            messageSenderFactoryBean.sendMessage("rwgz", userIds.toArray(new String[]{}), paramMap, true);
        }
    }
}
