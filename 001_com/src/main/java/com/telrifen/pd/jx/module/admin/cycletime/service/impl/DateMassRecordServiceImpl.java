/*
 * Stores mass-message records for date details and sends the group message each record stands for.
 * groupSend walks from the record to its date detail and cycle time, picks recipient positions by
 * the cycle's time-de type, maps them to users and sends one templated message. It then marks the
 * record as sent and, for a plan start, adds a to-do for each plan whose object is one of the
 * messaged position users. Listing goes through buildListWrapper, which filters by one or several
 * date detail ids and sorts newest operate time first; newDateMassRecord keeps only the newest
 * record per date detail.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.domain.todo.entity.valueobject.AssignUser;
import com.belvefen.kduck.domain.todo.entity.valueobject.FunctionOperate;
import com.belvefen.kduck.domain.todo.entity.valueobject.ItemState;
import com.belvefen.kduck.domain.todo.entity.valueobject.TodoUser;
import com.belvefen.kduck.module.message.sender.MessageSenderFactoryBean;
import com.belvefen.kduck.module.position.service.PositionUser;
import com.belvefen.kduck.module.position.service.PositionUserService;
import com.belvefen.kduck.module.todo.entity.BusinessFields;
import com.belvefen.kduck.module.todo.service.BusinessTodoItemService;
import com.belvefen.kduck.module.user.UserHodler;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.PersonnelHierarchy;
import com.telrifen.pd.jx.module.admin.cycletime.dao.DateMassRecordDao;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecord;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DateMassRecordServiceImpl extends BaseServiceImpl<DateMassRecordDao, DateMassRecord> implements DateMassRecordService{

    @Autowired
    private DateDetailedService dateDetailedService;

    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private IntragroupObjectService intragroupObjectService;

    @Autowired
    private PositionUserService positionUserService;

    @Autowired
    private MessageSenderFactoryBean messageSenderFactoryBean;

    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private GroupAssessUserService groupAssessUserService;

    /**
     * Used twice in groupSend: to resolve parent positions for feedback cycles and to load the
     * position users that receive the message.
     */
    @Autowired
    private KPositionUserService kPositionUserService;

    @Autowired
    private BusinessTodoItemService businessTodoItemService;


    /**
     * A null condition falls back to the base class wrapper; any other condition must be a
     * DateMassRecordCondition, since it is cast without a check.
     */
    @Override
    protected Wrapper<DateMassRecord> buildListWrapper(QueryCondition condition){

        if (condition == null){
            return super.buildListWrapper(condition);
        }
        DateMassRecordCondition c = (DateMassRecordCondition)condition;
        MpLambdaQueryWrapper<DateMassRecord> wrapper = new MpLambdaQueryWrapper<DateMassRecord>();
        // Each clause is added only when its value is present: a null or blank single id and a
        // null or empty id list add nothing, so a condition with neither returns every record. If
        // both are set, both clauses apply together.
        wrapper.eq(c.getDateDetailedId() != null && !"".equals(c.getDateDetailedId()),DateMassRecord::getDateDetailedId, c.getDateDetailedId())
                .in(c.getDateDetailedIds() != null && !c.getDateDetailedIds().isEmpty(),DateMassRecord::getDateDetailedId, c.getDateDetailedIds())
                .orderByDesc(DateMassRecord::getOperateTime);
        return wrapper;
    }


    @Override
    public void groupSend(String massRecordId) {

        // The record, its date detail and its cycle time are fetched in a chain with no null
        // checks, so massRecordId must name a record whose date detail and cycle time exist.
        DateMassRecord dateMassRecord = getById(massRecordId);

        //1.获取cycleTimeId
        DateDetailed dateDetailed = dateDetailedService.getById(dateMassRecord.getDateDetailedId());

        //2、获取cycleTime实体
        CycleTime cycleTime = cycleTimeService.getById(dateDetailed.getCycleTimeId());

        //3、查询对象
        List<String> objectGroupIds = new ArrayList<>();
        // The recipient lookups take a list of object group ids; here it holds only the cycle
        // time's own group.
        objectGroupIds.add(cycleTime.getObjectGroupId());

        // Stays empty when the time-de type matches no case below, so no position ids are
        // collected.
        List<String> positionUserIds = new ArrayList<>();
        String code = null;
        Map<String,String> paramMap = new HashMap<>();
        // Cycle time type decides how the time parameter is worded: type 1 uses the description
        // with a year suffix, type 2 prefixes the year and adds a quarter suffix, type 3 prefixes
        // the year and adds a month suffix; year 2023 with description 2 under type 2 gives
        // 2023年2季度. Other types leave time unset.
        switch (cycleTime.getCycleTimeType()){
            case 1:
                paramMap.put("time", dateDetailed.getTimeDescribe() + "年度");
                break;
            case 2:
                paramMap.put("time", dateDetailed.getYear()+ "年"+ dateDetailed.getTimeDescribe() + "季度" );
                break;
            case 3:
                paramMap.put("time",dateDetailed.getYear()+ "年" + dateDetailed.getTimeDescribe() + "月" );
                break;
            default:
                break;
        }
        // Time-de type sets the type word and the recipients: type 1 the positions in the object
        // group, type 2 the scorer positions of group-assess users on plans assessed in this date
        // detail, type 3 the parent positions of the group's positions.
        switch (cycleTime.getTimeDeType()){
            case 1:
                paramMap.put("type", "计划");
                positionUserIds = intragroupObjectService.listByObjectGroupIds(objectGroupIds,1);
                break;
            case 2:
                paramMap.put("type", "评估");
                List<AchievementsPlan> planList = achievementsPlanService.listByAssessDateDetailedId(dateDetailed.getDateDetailedId());
                List<GroupAssessUser> groupAssessUserList = groupAssessUserService.listByPlanIds(planList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList()), null);
                // One scorer position is taken per group-assess user, and repeats are not removed.
                positionUserIds = groupAssessUserList.stream().map(GroupAssessUser::getScorerPosition).collect(Collectors.toList());
                break;
            case 3:
                paramMap.put("type", "反馈");
                List<String> positionIds = intragroupObjectService.listByObjectGroupIds(objectGroupIds,1);
                // Only each hierarchy entry's parent position id is kept, so this case messages
                // the superiors of the group's positions, not the positions themselves.
                positionUserIds = kPositionUserService.listParentPositionUser(positionIds.toArray(new String[]{})).stream().map(PersonnelHierarchy::getParentPositionId).collect(Collectors.toList());
                break;
            default:
                break;
        }

        //5发送群发消息
        if(dateMassRecord.getOprateType() == 1){
            code = "xxsjqd";
            paramMap.put("endTime",DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(dateDetailed.getEndTime()));
        }else{
            code = "xxsjgb";
        }
        // This list is reused in the to-do step below, which matches plans against these position
        // users.
        List<PositionUser> positionUserList = kPositionUserService.listByIds(positionUserIds.toArray(new String[]{}));
        List<String> userIds = positionUserList.stream().map(PositionUser::getUserId).collect(Collectors.toList());
        // The record id is passed as the sendGroup parameter together with the template values.
        paramMap.put("sendGroup",massRecordId);
        messageSenderFactoryBean.sendMessage(code,userIds.toArray(new String[]{}),paramMap,true);

        //6、把消息推送是否发送修改
        dateMassRecord.setIsMass(1);
        dateMassRecord.setMassTime(LocalDateTime.now());
        updateById(dateMassRecord,massRecordId);

        // To-dos are created only for plan cycles (time-de type 1) on a start message (operate
        // type 1), after the record has been saved as sent.
        if(cycleTime.getTimeDeType() == 1 && dateMassRecord.getOprateType() == 1){

            //查询所有的计划
            AchievementsPlanCondition condition = new AchievementsPlanCondition();
            condition.setPlanDateDetailedId(dateDetailed.getDateDetailedId());
            // Lists every plan whose plan date detail is this date detail.
            List<AchievementsPlan> planList = achievementsPlanService.list(condition);

            planList.forEach(plan -> {
                // A plan gets a to-do only when its object id equals the id of one of the position
                // users just messaged; plans without a match are skipped. The assigner is the
                // calling user read from UserHodler.
                Optional<PositionUser> findFirst = positionUserList.stream().filter(positionUser -> positionUser.getPositionUserId().equals(plan.getObjectId())).findFirst();
                if(findFirst.isPresent()) {
                    //发送待办事项
                    AssignUser assignUser = new AssignUser(UserHodler.getUserId(), UserHodler.getUserName());
                    //指定办理人
                    TodoUser[] todoUsers = new TodoUser[]{new TodoUser(findFirst.get().getUserId(), findFirst.get().getUserName())};
                    // The cycle name is the time text plus a plan suffix, and endTime is the same
                    // formatted value sent in the message.
                    BusinessFields[] businessFields = new BusinessFields[]{new BusinessFields("planCycleName", paramMap.get("time")+"计划"),new BusinessFields("endTime", paramMap.get("endTime"))};
                    FunctionOperate[] functionOperates = new FunctionOperate[]{new FunctionOperate("办理", "/index/planDecompose?state=1&planId=" + plan.getAchievementsPlanId() + "&currentPositionUserId=" + findFirst.get().getPositionUserId(), new ItemState[]{ItemState.TODO, ItemState.DONE})};
                    // The business key is the plan id followed by the to-do code.
                    businessTodoItemService.addTodoItem("JXDB002", plan.getAchievementsPlanId() + "JXDB002", assignUser, todoUsers, businessFields, functionOperates);
                }
            });
        }

    }

    /**
     * Goes through list(), so buildListWrapper applies: only records of the given ids, newest
     * first; a null or empty list applies no filter.
     */
    @Override
    public List<DateMassRecord> listByDateDetailedIds(List<String> dateDetailedIds) {
        DateMassRecordCondition condition = new DateMassRecordCondition();
        condition.setDateDetailedIds(dateDetailedIds);
        return list(condition);
    }

    /**
     * Returns at most one record per date detail id, the one with the latest operate time.
     */
    @Override
    public List<DateMassRecord> newDateMassRecord(List<String> dateDetailedIds) {

        // 执行分组查询
        MpLambdaQueryWrapper<DateMassRecord> wrapper = new MpLambdaQueryWrapper<>();
        // Records are read newest operate time first, so the first row kept per date detail is
        // its latest record.
        // An empty list skips the filter and groups over all records; a null list throws here.
        wrapper.in(!dateDetailedIds.isEmpty(),DateMassRecord::getDateDetailedId,dateDetailedIds);
        wrapper.orderByDesc(DateMassRecord::getOperateTime);
        // LinkedHashMap keeps ids in first-seen order, so the result stays sorted newest first.
        Map<String, DateMassRecord> latest = new LinkedHashMap<>();
        for (DateMassRecord record : this.getBaseMapper().selectList(wrapper)) {
            // putIfAbsent keeps the first row seen for each id, which is the newest; older rows
            // are dropped, and on equal operate times the row the database returns first wins.
            latest.putIfAbsent(record.getDateDetailedId(), record);
        }
        return new ArrayList<>(latest.values());
    }
}
