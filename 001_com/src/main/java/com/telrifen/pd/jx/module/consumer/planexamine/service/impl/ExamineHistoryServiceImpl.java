/*
 * Spring service for ExamineHistory rows. It turns an ExamineHistoryCondition into a MyBatis-Plus
 * wrapper and lists history by one or many PlanExamine ids. listByPosition loads the examine tasks
 * held by a position, keeps the plan-type PlanExamine records among them, and loads those records'
 * histories and plans. It then sets each plan's planStateByMe from the plan's audit state and
 * where the position's tasks sit in the flow.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.planexamine.dao.ExamineHistoryDao;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistoryCondition;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistoryService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamine;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExamineHistoryServiceImpl extends BaseServiceImpl<ExamineHistoryDao, ExamineHistory> implements ExamineHistoryService {
    @Autowired
    private PlanExamineService planExamineService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private ExamineTaskService examineTaskService;

    /**
     * A null condition falls back to the base wrapper; any condition other than
     * ExamineHistoryCondition fails the cast with a ClassCastException.
     */
    @Override
    protected Wrapper<ExamineHistory> buildListWrapper(QueryCondition condition) {
        if (condition == null) {
            return super.buildListWrapper(condition);
        }
        ExamineHistoryCondition c = (ExamineHistoryCondition) condition;
        MpLambdaQueryWrapper<ExamineHistory> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter is added only when its value is present, so a blank id or an empty id list
        // adds no clause; results are ordered by examine time, then by order number.
        wrapper
                .eq(c.getPlanExamineId() != null && !"".equals(c.getPlanExamineId()),ExamineHistory::getPlanExamineId, c.getPlanExamineId())
                .in(c.getPlanExamineIds() != null && !c.getPlanExamineIds().isEmpty(), ExamineHistory::getPlanExamineId, c.getPlanExamineIds())
                .orderByAsc(ExamineHistory::getExamineTime)
                .orderByAsc(ExamineHistory::getExamineOrderNum);
        return wrapper;
    }

    @Override
    public List<ExamineHistory> listByPlanExamineId(String planExamineId) {
        ExamineHistoryCondition condition = new ExamineHistoryCondition();
        condition.setPlanExamineId(planExamineId);
        return list(condition);
    }

    @Override
    public List<ExamineHistory> listByPlanExamineIds(List<String> planExamineIds) {
        // Without this guard an empty list would add no in clause and the query would return every
        // history row; a null list throws NullPointerException here.
        if (planExamineIds.isEmpty()) {
            return Collections.emptyList();
        }
        ExamineHistoryCondition condition = new ExamineHistoryCondition();
        condition.setPlanExamineIds(planExamineIds);

        return list(condition);
    }

    /**
     * Works out each plan's state as seen from the given position; the position must hold at least
     * one task in a plan-type examine, or the result is empty.
     */
    @Override
    public List<AchievementsPlan> listByPosition(String position) {
        MpLambdaQueryWrapper<ExamineTask> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(ExamineTask::getExaminePosition, position);
        // Queries the task mapper directly with an exact match on position.
        List<ExamineTask> examineTaskList = examineTaskService.getBaseMapper().selectList(wrapper);
        List<String> planExamineIds = examineTaskList.stream().map(ExamineTask::getPlanExamineId).collect(Collectors.toList());
        if (planExamineIds.isEmpty()) {
            return Collections.emptyList();
        }
        // Only plan-type records (type 1) go on; assess records are dropped here.
        List<PlanExamine> planExamineList = planExamineService.listByIds(planExamineIds).stream()
                .filter(item -> item.getExamineType() == 1)
                .collect(Collectors.toList());

        if (planExamineList.isEmpty()) {
            return Collections.emptyList();
        }

        // Loads history for every task's PlanExamine id, assess ones included; the per-plan filter
        // below narrows it.
        List<ExamineHistory> examineHistoryList = this.listByPlanExamineIds(planExamineIds);

        List<String> planIds = planExamineList.stream().map(PlanExamine::getAchievementsPlanId).collect(Collectors.toList());
        if (planIds.isEmpty()) {
            return Collections.emptyList();
        }
        List<AchievementsPlan> planList = achievementsPlanService.listByIds(planIds).stream().collect(Collectors.toList());

        for (AchievementsPlan plan : planList) {

            // Every plan came from an id in planExamineList, so a match exists and get() finds it.
            PlanExamine planExamine = planExamineList.stream()
                    .filter(item -> item.getAchievementsPlanId().equals(plan.getAchievementsPlanId()))
                    .findFirst()
                    .get();
            // This position's tasks within the plan's examine, in ascending order number, so the
            // loop meets earlier steps first.
            List<ExamineTask> examineList = examineTaskList.stream()
                    .filter(item -> item.getPlanExamineId().equals(planExamine.getPlanExamineId()))
                    .sorted(Comparator.comparingInt(ExamineTask::getExamineOrderNum))
                    .collect(Collectors.toList());

            // Only history from the examine's current round counts; rows from earlier rounds are
            // ignored.
            List<ExamineHistory> historyList = examineHistoryList.stream()
                    .filter(item -> item.getPlanExamineId().equals(planExamine.getPlanExamineId())
                            && item.getCurrentRound() == planExamine.getCurrentRound())
                    .collect(Collectors.toList());

            // Each task overwrites planStateByMe, so without stepOut the last task in order
            // decides the value.
            for (ExamineTask examineTask : examineList) {

                boolean stepOut = false;
                // 根据计划审核状态和我的环节位置确定计划相对于我的状态
                switch (plan.getPlanAuditState()) {
                    // Audit state 1 gives 1 no matter where the task sits.
                    case 1:
                        plan.setPlanStateByMe(1);
                        break;
                    case 2:
                        // Example: tasks at layers 1 and 3 with the current layer at 2; the first
                        // task sets 6, the second sets 2, and 2 remains.
                        if (examineTask.getExamineOrderNum() == planExamine.getCurrentExamineLayer()) {
                            // 当前环节为我
                            plan.setPlanStateByMe(4);
                            // The task is at the current step, so 4 must not be overwritten by
                            // later tasks.
                            stepOut = true;
                        } else if (examineTask.getExamineOrderNum() > planExamine.getCurrentExamineLayer()) {
                            // 我的环节在当前环节之后
                            plan.setPlanStateByMe(2);
                        } else {
                            // 我的环节在当前环节之前
                            plan.setPlanStateByMe(6);
                        }
                        break;
                    case 3:
                        // With no history in this round the result is 3; otherwise the first
                        // history row decides between 5 and 7.
                        if (historyList.isEmpty()) {
                            // 本轮没有审核记录
                            plan.setPlanStateByMe(3);
                        } else {
                            // Only the first row listByPlanExamineIds returned for this round is
                            // examined; a handle of 3 gives 5 and stops the loop.
                            if (historyList.get(0).getExamineHandle() == 3) {
                                plan.setPlanStateByMe(5);
                                stepOut = true;
                            } else {
                                plan.setPlanStateByMe(7);
                            }
                        }
                        break;
                    case 4:
                        // Audit state 4 gives 8 for every task.
                        plan.setPlanStateByMe(8);
                        break;
                    // Any other audit state leaves planStateByMe as it was.
                    default:
                        break;
                }

                if (stepOut) {
                    break;
                }
            }

        }

        // The returned plans carry planStateByMe set in place; each has at least one task, because
        // its examine id came from examineTaskList.
        return planList;
    }
}
