/*
 * Manages the dated windows ("date details") that belong to a cycle time. It builds the query
 * filters for lists and pages, and it opens and closes windows. Each state change goes through
 * updateDetailedState, which writes the new isEnable value and appends a DateMassRecord log row in
 * the caller's transaction. Enabling generates achievement plans first and then marks the window
 * 1. Stopping marks it 2 and then closes the plans tied to it, according to the cycle time's type.
 * For type 2 it also creates assessment results, opens the first review round and notifies the
 * first reviewers.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.LevelComputePlanService;
import com.telrifen.pd.jx.module.admin.cycletime.dao.DateDetailedDao;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecord;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamine;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * Generic CRUD comes from BaseServiceImpl; this class supplies the two wrapper hooks that the
 * inherited list and page queries use.
 */
@Service
public class DateDetailedServiceImpl extends BaseServiceImpl<DateDetailedDao, DateDetailed> implements DateDetailedService {
    @Autowired
    private DateMassRecordService dateMassRecordService;
    @Autowired
    private CycleTimeService cycleTimeService;
    @Autowired
    private ObjectGroupService objectGroupService;
    @Autowired
    private IntragroupObjectService intragroupObjectService;
    @Autowired
    private AchievementsPlanService achievementsPlanService;
    @Autowired
    private PlanExamineService planExamineService;
    @Autowired
    private LevelComputePlanService levelComputePlanService;
    @Autowired
    private ExamineTaskService examineTaskService;
    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;
    @Autowired
    private KPositionUserService kPositionUserService;
    @Autowired
    private BizUserService userService;

    @Override
    protected Wrapper<DateDetailed> buildListWrapper(QueryCondition condition) {
        // A null condition falls back to the base wrapper, which adds none of the filters below.
        if(condition == null){
            return super.buildListWrapper(condition);
        }
        // Callers must pass a DateDetailedCondition; any other QueryCondition subtype fails here
        // with ClassCastException.
        DateDetailedCondition c = (DateDetailedCondition) condition;
        MpLambdaQueryWrapper<DateDetailed> wrapper = new MpLambdaQueryWrapper<>();
        // Each clause is added only when its value is present. A blank cycleTimeId and an empty
        // cycleTimeIds list are skipped, so they widen the result rather than match nothing. Time
        // ranges exclude the lower bound and include the upper one: with startTimeStart = T1 and
        // startTimeEnd = T2, a row starting exactly at T1 is left out and one starting at T2 is
        // kept. Rows come back sorted by timeDescribe.
        wrapper.eq(c.getCycleTimeId() != null && !"".equals(c.getCycleTimeId()), DateDetailed::getCycleTimeId,c.getCycleTimeId())
            .eq(c.getIsEnable() != null, DateDetailed::getIsEnable,c.getIsEnable())
            .eq(c.getYear() != null, DateDetailed::getYear, c.getYear())
            .in((c.getCycleTimeIds() != null && !c.getCycleTimeIds().isEmpty()), DateDetailed::getCycleTimeId,c.getCycleTimeIds())
            .gt(c.getStartTimeStart() != null, DateDetailed::getStartTime, c.getStartTimeStart())
            .le(c.getStartTimeEnd() != null, DateDetailed::getStartTime, c.getStartTimeEnd())
            .gt(c.getEndTimeStart() != null, DateDetailed::getEndTime, c.getEndTimeStart())
            .le(c.getEndTimeEnd() != null, DateDetailed::getEndTime, c.getEndTimeEnd())
            .orderByAsc(DateDetailed::getTimeDescribe);
        return wrapper;
    }

    @Override
    protected Wrapper<DateDetailed> buildPageWrapper(QueryCondition condition) {
        // There is no null guard here as in the list wrapper, so page queries need a non-null
        // DateDetailedCondition; only cycle time id and year are filtered.
        DateDetailedCondition c = (DateDetailedCondition) condition;
        MpLambdaQueryWrapper<DateDetailed> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(c.getCycleTimeId() != null && !"".equals(c.getCycleTimeId()), DateDetailed::getCycleTimeId,c.getCycleTimeId())
            .eq(c.getYear() != null, DateDetailed::getYear, c.getYear())
            .orderByAsc(DateDetailed::getTimeDescribe);
        return wrapper;
    }

    @Override
    @Transactional
    public void updateDetailedState(String dateDetailedId, Integer isEnable, String userId) {
        // Only isEnable is set on the entity passed to updateById, so this step changes the state
        // value alone.
        DateDetailed entity = new DateDetailed();
        entity.setIsEnable(isEnable);
        updateById(entity, dateDetailedId);
        // Logs the transition: the operate type records the new state value and the time records
        // when the change was made.
        DateMassRecord dateMassRecord = new DateMassRecord();
        dateMassRecord.setDateDetailedId(dateDetailedId);
        dateMassRecord.setOprateType(isEnable);
        dateMassRecord.setOperateTime(LocalDateTime.now());
        dateMassRecord.setIsMass(2);
        dateMassRecordService.save(dateMassRecord);
    }

    @Override
    @Transactional
    public void updateDateDetailed(String dateDetailedId, DateDetailed dateDetailed) {
        // Writes the caller's edits first, then reloads the row so the cycle time id comes from
        // the stored record rather than from the caller's object.
        updateById(dateDetailed,dateDetailedId);
        DateDetailed entity = getById(dateDetailedId);
        // Marks the parent cycle time with isRuleCustom 1 after any edit to one of its windows.
        CycleTime cycleTime = new CycleTime();
        cycleTime.setIsRuleCustom(1);
        cycleTimeService.updateById(cycleTime,entity.getCycleTimeId());
    }

    @Override
    public List<Integer> getDataYear(String cycleTimeId) {
        MpLambdaQueryWrapper<DateDetailed> wrapper = new MpLambdaQueryWrapper<>();
        // Selects only the year column and groups by it, so each year appears once. For example,
        // rows with years A, A, B yield [A, B]. No order is requested.
        wrapper.select(DateDetailed::getYear)
                .eq(DateDetailed::getCycleTimeId,cycleTimeId)
                .groupBy(DateDetailed::getYear);
        List<DateDetailed> list = getBaseMapper().selectList(wrapper);
        List<Integer> yearList = list.stream().map(DateDetailed::getYear).collect(Collectors.toList());
        return yearList;
    }

    @Override
    public void checkIsMessage() {
       List<DateDetailed>  list = list();
       for(DateDetailed entity: list){
           if(entity.getStartTime().isEqual(LocalDateTime.now())){
               String message = entity.getName()+"的开始时间到了，请开启";
               CycleTime cycleTime = cycleTimeService.getById(entity.getCycleTimeId());
               objectGroupService.getById(cycleTime.getObjectGroupId()).getCreateUser();

           }
           if(entity.getEndTime().isEqual(LocalDateTime.now())){
               String message = entity.getName()+"的关闭时间到了，请结束";
               CycleTime cycleTime = cycleTimeService.getById(entity.getCycleTimeId());
               objectGroupService.getById(cycleTime.getObjectGroupId()).getCreateUser();

           }
       }
    }

    @Override
    public List checkIsFinish(String dateDetailedId) {
        DateDetailed entity = getById(dateDetailedId);
        CycleTime cycleTime = cycleTimeService.getById(entity.getCycleTimeId());
        ObjectGroup objectGroup = objectGroupService.getById(cycleTime.getObjectGroupId());
        IntragroupObjectCondition condition = new IntragroupObjectCondition();
        List<String> userIds = intragroupObjectService.list(condition).stream().map(IntragroupObject::getUserId).collect(Collectors.toList());

        return Collections.EMPTY_LIST;
    }

    @Override
    public List<DateDetailed> listByCycleTimeIds(List<String> cycleTimeIds) {
        // Goes through buildListWrapper, so a null or empty id list adds no IN filter and returns
        // every row, sorted by timeDescribe.
        DateDetailedCondition condition = new DateDetailedCondition();
        condition.setCycleTimeIds(cycleTimeIds);
        return list(condition);
    }

    @Override
    @Transactional
    public void enableDateDetailed(String dateDetailedId, String userId) {
        DateDetailed dateDetailed = getById(dateDetailedId);
        // Only a window still at 0 can be enabled; windows at 1 or 2 are rejected with
        // IllegalArgumentException, and a null isEnable fails while unboxing.
        Assert.isTrue(dateDetailed.getIsEnable() == 0,"已开启过，不可重复开启！");
        // Plans are generated before the state flips, so if generation throws, the window is never
        // marked enabled.
        achievementsPlanService.generatePlan(dateDetailedId,userId);
        updateDetailedState(dateDetailedId,1,userId);
    }

    @Override
    @Transactional
    public void stopDateDetailed(String dateDetailedId,String userId){
        // The state and log row are written first, then the window is reloaded to find its cycle
        // time, whose timeDeType picks the closing branch.
        updateDetailedState(dateDetailedId,2,userId);
        DateDetailed dateDetailed = getById(dateDetailedId);
        CycleTime cycleTime = cycleTimeService.getById(dateDetailed.getCycleTimeId());
        // One update wrapper is shared by both branches; each branch adds its own set and eq
        // clauses, and nothing runs until update() is called.
        MpLambdaUpdateChainWrapper<AchievementsPlan> updateWrapper = new MpLambdaUpdateChainWrapper(achievementsPlanService.getBaseMapper());
        switch (cycleTime.getTimeDeType()){
            case 1:     //计划
                // Plan phase: plans whose planDateDetailedId is this window get planEndTime set to
                // now and planOpenState set to 2.
                updateWrapper.set(AchievementsPlan::getPlanEndTime, LocalDateTime.now())
                .set(AchievementsPlan::getPlanOpenState,2)
                .eq(AchievementsPlan::getPlanDateDetailedId, dateDetailedId);
                updateWrapper.update();
                break;
            case 2: //实绩
                // Assessment phase: plans are loaded by assessDateDetailedId before the assessment
                // update runs, so the result step sees them in their state before closing.
                AchievementsPlanCondition planCondition = new AchievementsPlanCondition();
                planCondition.setAssessDateDetailedId(dateDetailedId);
                updateWrapper.set(AchievementsPlan::getAssessEndTime,LocalDateTime.now())
                .set(AchievementsPlan::getAssessOpenState,2)
                .set(AchievementsPlan::getAssessAuditState,2)
                .eq(AchievementsPlan::getAssessDateDetailedId,dateDetailedId);
                List<AchievementsPlan> planList = achievementsPlanService.list(planCondition);
                //生成考核计划 下 的对象考核结果
                levelComputePlanService.generageAssessResult(planList);

                //开启 考核结果 复核
                MpLambdaUpdateChainWrapper<PlanExamine> examineUpdateWrapper = new MpLambdaUpdateChainWrapper<>(planExamineService.getBaseMapper());
                // Moves each plan's type-2 examine row to round 1, layer 1, state 2. The update
                // runs only when there are plans, so an empty IN list never reaches the database.
                examineUpdateWrapper.set(PlanExamine::getCurrentRound,1)
                .set(PlanExamine::getCurrentExamineLayer,1)
                .set(PlanExamine::getExamineState,2)
                .in(PlanExamine::getAchievementsPlanId,planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()))
                .eq(PlanExamine::getExamineType ,2);
                if(!planList.isEmpty()){
                    examineUpdateWrapper.update();
                }

                // Closing the assessment fields (end time now, open and audit state 2) comes after
                // the results and review rows are written, and the notification goes out last.
                updateWrapper.update();
                sendMessage(dateDetailed);
                break;
            // Any other timeDeType leaves the plans untouched; only the state change and log row
            // apply.
            default:
                break;
        }

    }

    private void sendMessage(DateDetailed dateDetailed) {
        // Reloads the window's plans with their type-2 examine rows and those rows' tasks, then
        // groups the plans by the position of their first-order task so each position gets one
        // message.
        List<AchievementsPlan> planList = achievementsPlanService.listByAssessDateDetailedId(dateDetailed.getDateDetailedId());
        List<PlanExamine> planExamineList = planExamineService.listByPlanIds(planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()), 2);
        //获取考核任务
        List<ExamineTask> examineTaskList = examineTaskService.listByPlanExamineIds(planExamineList.stream().map(PlanExamine::getPlanExamineId).collect(Collectors.toList()));
        Map<String, List<AchievementsPlan>> examineMap = new HashMap<>();
        planList.forEach(plan->{
            // Every plan must have a type-2 examine row; a plan without one makes get() throw
            // NoSuchElementException.
            PlanExamine planExamine = planExamineList.stream()
                    .filter(item->item.getAchievementsPlanId().equals(plan.getAchievementsPlanId()))
                    .findFirst().get();
            Optional<ExamineTask> findFirst = examineTaskList.stream()
                    .filter(item -> item.getPlanExamineId().equals(planExamine.getPlanExamineId()) && item.getExamineOrderNum() == 1)
                    .findFirst();
            // A plan whose review has no task with order number 1 is left out of every message.
            if(findFirst.isPresent()){
                ExamineTask examineTask = findFirst.get();
                // Grouping example: three plans whose first tasks sit at positions P, P and Q give
                // {P: [plan1, plan2], Q: [plan3]}, so P is told about 2 plans and Q about 1.
                List<AchievementsPlan> list = examineMap.get(examineTask.getExaminePosition());
                if(list == null){
                    List<AchievementsPlan> achievementsPlanList = new ArrayList<>();
                    achievementsPlanList.add(plan);
                    examineMap.put(examineTask.getExaminePosition(),achievementsPlanList);
                }else {
                    list.add(plan);
                    examineMap.put(examineTask.getExaminePosition(),list);
                }
            }
        });
        examineMap.forEach((key,value)->{
            // 发送消息
           Map<String, String > paramMap = new HashMap<>();
           // The time label comes from the first plan in the group: type 1 gives a year label from
           // timeDescribe, type 2 a year plus quarter, and type 3 a year plus month. Other types
           // leave "time" unset.
           switch (value.get(0).getCycleTimeType()){
               case 1:
                   paramMap.put("time",value.get(0).getTimeDescribe()+"年度");
                   break;
               case 2:
                   paramMap.put("time",value.get(0).getYear()+"年"+value.get(0).getTimeDescribe()+"季度");
                   break;
               case 3:
                   paramMap.put("time",value.get(0).getYear()+"年"+value.get(0).getTimeDescribe()+"月");
                   break;
               default:
                   break;
           }
           // The username is the first user holding the first plan's objectId as a position; if no
           // user holds it, "username" is left out.
           List<BizUser> userList = userService.listUserByPositions(new String[]{value.get(0).getObjectId()});

           if(!userList.isEmpty()){
               paramMap.put("username",userList.get(0).getName());
           }
            paramMap.put("number",value.size()+"");
            // The group key is the reviewer position id, which is resolved to user ids. The
            // message is sent under "jxjgsp" only when at least one user is found.
            List<String> userIds = kPositionUserService.listByIds(new String[]{key}).stream().map(PositionUser::getUserId).collect(Collectors.toList());
            if(!userIds.isEmpty()){
                messageSenderFactoryBean.sendMessage("jxjgsp", userIds.toArray(new String[0]),paramMap,true);
            }
        });
    }

    @Override
    public List<DateDetailed> listByCycleTimeId(String cycleTimeId) {
        // Uses the list wrapper, so a null or blank id applies no cycle time filter and returns
        // all rows.
        DateDetailedCondition condition = new DateDetailedCondition();
        condition.setCycleTimeId(cycleTimeId);
        return list(condition);
    }

    @Override
    public DateDetailed getByCycleTimeAndType(String cycleTimeId, Integer year, Integer timeDescribe) {
        MpLambdaQueryWrapper<DateDetailed> wrapper = new MpLambdaQueryWrapper<>();
        // Requires an exact match on all three columns; selectOne returns null when nothing
        // matches and throws when more than one row matches.
        wrapper.eq(DateDetailed::getCycleTimeId,cycleTimeId).eq(DateDetailed::getYear,year).eq(DateDetailed::getTimeDescribe,timeDescribe);
        return getBaseMapper().selectOne(wrapper);
    }
}
