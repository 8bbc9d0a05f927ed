package com.telrifen.pd.jx.module.consumer.taskunreadlink.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.dao.TaskUnreadLinkDao;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLink;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLinkService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 任务未读消息关联 Service 实现
 */
@Service
public class TaskUnreadLinkServiceImpl extends BaseServiceImpl<TaskUnreadLinkDao, TaskUnreadLink> implements TaskUnreadLinkService {

    @Override
    public Integer countUnRead(String planTaskId, String followUser, Integer newsType) {
        MpLambdaQueryWrapper<TaskUnreadLink> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskUnreadLink::getPlanTaskId, planTaskId)
                .eq(TaskUnreadLink::getFollowUser, followUser)
                .eq(TaskUnreadLink::getNewsType, newsType);
        List<TaskUnreadLink> links = baseMapper.selectList(wrapper);
        // Following a task twice leaves duplicate links that are counted up together, so the
        // largest count is the one to show.
        return links.stream().map(TaskUnreadLink::getUnreadNum)
                .filter(num -> num != null).max(Integer::compare).orElse(0);
    }

    @Override
    public void updateReadState(String planTaskId, String followUser, Integer newsType) {
        LambdaUpdateWrapper<TaskUnreadLink> wrapper = new LambdaUpdateWrapper<>();
        wrapper.set(TaskUnreadLink::getIsRead, 1).set(TaskUnreadLink::getUnreadNum, 0)
                .eq(TaskUnreadLink::getPlanTaskId, planTaskId)
                .eq(TaskUnreadLink::getFollowUser, followUser)
                .eq(TaskUnreadLink::getNewsType, newsType);
        this.update(wrapper);
    }

    @Override
    public void deleteByTaskId(String planTaskId) {
        MpLambdaQueryWrapper<TaskUnreadLink> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(TaskUnreadLink::getPlanTaskId, planTaskId);
        this.remove(wrapper);
    }
}
