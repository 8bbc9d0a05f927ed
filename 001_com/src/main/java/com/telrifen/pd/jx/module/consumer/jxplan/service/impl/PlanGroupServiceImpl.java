/*
 * Reads and updates plan groups on top of the base service, turning conditions into MyBatis-Plus
 * wrappers. The plan-id lookups fill a PlanGroupCondition and call list, whose filters come from
 * the overridden buildListWrapper, ordered by groupType. listPlanGroup finds the user's plans for
 * the current year and returns the isLocked-2 groups of the first one, or null. listByPlanId loads
 * a plan's groups and their tasks in two queries, sets each group's remaining weight and drops
 * groups whose task count has reached the limit.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.jxplan.dao.PlanGroupDao;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/***
 * 任务分组业务实现类
 */
@Service
public class PlanGroupServiceImpl extends BaseServiceImpl<PlanGroupDao, PlanGroup> implements PlanGroupService {

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private PlanTaskService planTaskService;

    @Override
    protected Wrapper<PlanGroup> buildListWrapper(QueryCondition condition) {

        if (condition == null) {

            return super.buildListWrapper(condition);
        }

        // A non-null condition is cast without a check, so any other QueryCondition type throws
        // ClassCastException here.
        PlanGroupCondition _condition = (PlanGroupCondition) condition;
        MpLambdaQueryWrapper<PlanGroup> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter is added only when its value is present, so a null or empty id and a null or
        // empty id list add nothing; if both are set they combine with AND.
        wrapper
                .eq(_condition.getAchievementsPlanId() != null && !"".equals(_condition.getAchievementsPlanId()), PlanGroup::getAchievementsPlanId, _condition.getAchievementsPlanId())
                .in(_condition.getAchievementsPlanIds() != null && !_condition.getAchievementsPlanIds().isEmpty(), PlanGroup::getAchievementsPlanId, _condition.getAchievementsPlanIds())
                .orderByAsc(PlanGroup::getGroupType)
        ;
        return wrapper;
    }

    @Override
    public List<PlanGroup> listByAchievementsPlanId(String planId) {

        // A null or empty planId adds no plan filter in buildListWrapper, so the result is then
        // not narrowed to one plan.
        PlanGroupCondition condition = new PlanGroupCondition();
        condition.setAchievementsPlanId(planId);
        return list(condition);
    }

    @Override
    public List<PlanGroup> listByAchievementsPlanIds(List<String> planIds) {

        PlanGroupCondition condition = new PlanGroupCondition();
        condition.setAchievementsPlanIds(planIds);
        return list(condition);
    }

    @Override
    public List<PlanGroup> listPlanGroup(Integer timeDescribe, Integer objectType, String userId) {

        AchievementsPlanCondition condition = new AchievementsPlanCondition();
        condition.setTimeDescribe(timeDescribe);
        condition.setObjectType(objectType);
        condition.setUserId(userId);
        // The year comes from the server's current date, so only this calendar year's plans can
        // match.
        condition.setYear(LocalDate.now().getYear());
        List<AchievementsPlan> list = achievementsPlanService.list(condition);
        if (list.isEmpty()) {

            // Callers get null rather than an empty list, and the controller passes it straight
            // into its response.
            return null;
        }
        // Only the first plan in the service's returned order is used; any further matches are
        // ignored.
        List<PlanGroup> groupList = listByAchievementsPlanId(list.get(0).getAchievementsPlanId());
        groupList = groupList.stream().filter(group -> group.getIsLocked() == 2).collect(Collectors.toList());
        if (groupList.isEmpty()) {

            // Also null when the plan has groups but none has isLocked equal to 2.
            return null;
        }
        return groupList;
    }

    @Override
    public void updateFinalScore(String planGroupId, Double finalScore) {

        LambdaUpdateWrapper<PlanGroup> wrapper = new LambdaUpdateWrapper<>();
        wrapper.set(PlanGroup::getFinalScore, finalScore)
                .eq(PlanGroup::getPlanGroupId, planGroupId);
        // Only finalScore changes, on the row with this id; a null score is written as NULL.
        update(wrapper);

    }

    @Override
    public List<PlanGroup> listByPlanId(String planId, Integer taskNature) {

        MpLambdaQueryWrapper<PlanGroup> wrapper = new MpLambdaQueryWrapper<>();
        // groupType 1 and isLocked 2 are always required; groupNature is matched only when
        // taskNature is non-null.
        wrapper.eq(PlanGroup::getAchievementsPlanId, planId)
                .eq(PlanGroup::getGroupType, 1)
                .eq(PlanGroup::getIsLocked, 2)
                .eq(taskNature != null, PlanGroup::getGroupNature, taskNature);
        List<PlanGroup> groupList = baseMapper.selectList(wrapper);

        //查询计划下的所有任务
        List<String> groupIds = groupList.stream().map(PlanGroup :: getPlanGroupId).collect(Collectors.toList());
        // One task query covers every group, and tasks are then matched to their group in memory
        // by planGroupId.
        List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupIds);

        //剩余任务数为零的计划分组id
        List<String> exceptionIds = new ArrayList<>();
        groupList.forEach(group -> {
            //查询该分组下的任务
            List<PlanTask> list = taskList.stream().filter(task -> task.getPlanGroupId().equals(group.getPlanGroupId()))
                    .collect(Collectors.toList());
            // A taskLimit of -1 skips this check; otherwise, with a limit of 3, a group with 3
            // tasks is marked for removal while one with 2 tasks is kept.
            if (group.getTaskLimit() != -1 && list.size() == group.getTaskLimit()) {
                //剩余任务数为零的计划分组id
                exceptionIds.add(group.getPlanGroupId());
            }
            //分组剩余权重
            int surplusWeight = group.getWeight();
            if (!list.isEmpty()) {
                for (PlanTask task : list) {
                    surplusWeight = surplusWeight - task.getWeight();
                }
            }
            // Group weight minus each task's weight, e.g. 100 with tasks of 30 and 20 gives 50;
            // the value can go negative and is set even on groups about to be removed.
            group.setSurplusWeight(surplusWeight);
        });
        return groupList.stream().filter(group -> !exceptionIds.contains(group.getPlanGroupId())).collect(Collectors.toList());
    }

    @Override
    public List<PlanGroup> listOneVoteVetoGroup(List<String> planIds) {

        MpLambdaQueryWrapper<PlanGroup> wrapper = new MpLambdaQueryWrapper<>();
        // Unlike listByAchievementsPlanIds, the IN filter on planIds is always applied, with no
        // isLocked filter and no ordering.
        wrapper.in(PlanGroup::getAchievementsPlanId, planIds)
                .eq(PlanGroup::getGroupType, 4);
        return baseMapper.selectList(wrapper);
    }

}
