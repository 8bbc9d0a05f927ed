/*
 * Manages cycle-time settings for object groups. Each row ties a group to a cycleTimeType and a
 * timeDeType and carries an enable state plus start and end rules. From those rules it generates
 * the current year's DateDetailed rows: one yearly, four quarterly or twelve monthly, chosen by
 * cycleTimeType 1, 2 or 3. generTime computes each row's window. Enabling and stopping enforce an
 * order between the timeDeType 1 and 2 rows of the same group and cycle type, and add or remove
 * assess-level plans and approval processes alongside. Clearing or copying a group's setup first
 * checks dependent records, then deletes children before cycle times, and finally reseeds default
 * rows or regenerates detail rows.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import org.springframework.util.Assert;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcess;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessService;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.cycletime.dao.CycleTimeDao;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecord;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordService;
import com.telrifen.pd.jx.module.admin.cycletime.utils.GetLocalDate;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@SuppressWarnings("all")
public class CycleTimeServiceImpl extends BaseServiceImpl<CycleTimeDao, CycleTime> implements CycleTimeService{

    /**
     * The injected services own the records attached to a cycle time. stopCycleTime and clearSetUp
     * query them before changing anything here.
     */
    @Autowired
    private DateDetailedService dateDetailedService;
    @Autowired
    private ApprovalProcessService approvalProcessService;
    @Autowired
    private AssessLevelPlanService assessLevelPlanService;
    @Autowired
    private ObjectGroupService objectGroupService;
    @Autowired
    private AchievementsContentService achievementsContentService;
    @Autowired
    private DateMassRecordService dateMassRecordService;

    /**
     * Builds the list query; a null condition falls back to the base wrapper. Each clause is added
     * only when its guard holds, so a null field, an empty-string group id or an empty id list or
     * array adds no filter. The clauses that are added must all match.
     */
    @Override
    protected Wrapper<CycleTime> buildListWrapper(QueryCondition condition) {
        if(condition==null){
            return super.buildListWrapper(condition);
        }
        // The cast assumes callers pass a CycleTimeCondition; any other QueryCondition type throws
        // ClassCastException here.
        CycleTimeCondition c =(CycleTimeCondition) condition;
        MpLambdaQueryWrapper<CycleTime> wrapper = new MpLambdaQueryWrapper<>();

        wrapper
                .eq(c.getObjectGroupId() != null && !"".equals(c.getObjectGroupId()), CycleTime::getObjectGroupId, c.getObjectGroupId())
                .in(c.getObjectGroupIds() != null && !c.getObjectGroupIds().isEmpty(), CycleTime::getObjectGroupId, c.getObjectGroupIds())
                .eq(c.getCycleTimeType() != null, CycleTime::getCycleTimeType, c.getCycleTimeType())
                .eq(c.getTimeDeType() != null, CycleTime::getTimeDeType, c.getTimeDeType())
                .in(c.getCycleTimeTypes() != null && c.getCycleTimeTypes().length > 0, CycleTime::getCycleTimeType, c.getCycleTimeTypes())
                .eq(c.getIsEnable() != null, CycleTime::getIsEnable, c.getIsEnable())
                .in(c.getTimeDeTypes() != null && c.getTimeDeTypes().length > 0, CycleTime::getTimeDeType, c.getTimeDeTypes());

        return wrapper;
    }

    /**
     * The page query filters only by group id and ignores the other condition fields. It sorts by
     * cycleTimeType and then timeDeType, so a group's rows come out in type order.
     */
    @Override
    protected Wrapper<CycleTime> buildPageWrapper(QueryCondition condition) {
        CycleTimeCondition c = (CycleTimeCondition) condition;
        MpLambdaQueryWrapper<CycleTime> wrapper = new MpLambdaQueryWrapper<>();

        wrapper.eq(c.getObjectGroupId() != null && !"".equals(c.getObjectGroupId()), CycleTime::getObjectGroupId, c.getObjectGroupId())
                .orderByAsc(CycleTime::getCycleTimeType)
                .orderByAsc(CycleTime::getTimeDeType);

        return wrapper;
    }

    /**
     * Creates or refreshes the current year's detail rows. If none exist for this cycle time and
     * year, a set is generated according to cycleTimeType, and a type outside 1–3 creates nothing.
     * Otherwise only rows with isEnable 0 get their start and end recomputed from the current
     * rules and are updated. Rows in any other state keep their times, and if no row is at 0
     * nothing is written.
     */
    @Override
    @Transactional
    public void fastConfiguration(String cycleTimeId) {
        CycleTime entity=getById(cycleTimeId);
        DateDetailedCondition condition = new DateDetailedCondition();
        condition.setCycleTimeId(cycleTimeId);
        condition.setYear(LocalDate.now().getYear());
        List<DateDetailed> list = dateDetailedService.list(condition);
        if (list == null || list.isEmpty()) {
            // The keys are timeDeType values, and the matching label becomes the suffix of each
            // generated name. A timeDeType outside 1–3 gets null from the map, which string
            // concatenation writes as "null".
            Map<Integer, String> map = new HashMap<>();
            map.put(1, "绩效计划");
            map.put(2, "绩效评估");
            map.put(3, "绩效反馈");
            switch (entity.getCycleTimeType()) {
                case 1 -> generageYearDateDetailed(entity, map);
                case 2 -> generageSeasonDateDetailed(entity, map);
                case 3 -> generageMonthDateDetailed(entity, map);
            }
        } else {
            List<DateDetailed> newList = list.stream().filter(item -> item.getIsEnable() == 0).collect(Collectors.toList());
            if (newList.isEmpty()) {
                return;
            } else {
                for (DateDetailed dateDetailed : newList) {
                    this.generTime(entity, dateDetailed);
                    dateDetailedService.updateById(dateDetailed, dateDetailed.getDateDetailedId());
                }
                return;
            }
        }

    }

    /**
     * Builds a single row for the whole year, with timeDescribe holding the year itself. generTime
     * reads timeDescribe only for types 2 and 3, so that value plays no part in this row's window.
     */
    private void generageYearDateDetailed(CycleTime entity, Map<Integer, String> map) {
        int year = LocalDateTime.now().getYear();
        DateDetailed dateDatailed = new DateDetailed();
        dateDatailed.setCycleTimeId(entity.getCycleTimeId());
        dateDatailed.setName("【" + year + "年度】" + map.get(entity.getTimeDeType()));
        dateDatailed.setYear(year);
        dateDatailed.setTimeDescribe(year);
        dateDatailed.setIsEnable(0);
        this.generTime(entity, dateDatailed);
        dateDetailedService.save(dateDatailed);
    }

    /**
     * Builds four rows whose timeDescribe 1 to 4 is the quarter passed to getSeasonFirstDay. Every
     * new row starts at isEnable 0, so later fastConfiguration calls can recompute its times.
     */
    private void generageSeasonDateDetailed(CycleTime entity, Map<Integer, String> map) {
        int year = LocalDateTime.now().getYear();
        for (int i = 1; i < 5; i++) {
            DateDetailed dateDatailed = new DateDetailed();
            dateDatailed.setCycleTimeId(entity.getCycleTimeId());
            dateDatailed.setName("【" + i + "季度】" + map.get(entity.getTimeDeType()));
            dateDatailed.setIsEnable(0);
            dateDatailed.setYear(year);
            dateDatailed.setTimeDescribe(i);
            this.generTime(entity, dateDatailed);
            dateDetailedService.save(dateDatailed);
        }
    }

    /**
     * Builds twelve rows whose timeDescribe 1 to 12 is the month number passed to
     * getMonthFirstDay, each saved on its own.
     */
    private void generageMonthDateDetailed(CycleTime entity, Map<Integer, String> map) {
        int year = LocalDateTime.now().getYear();
        for (int i = 1; i < 13; i++) {
            DateDetailed dateDatailed = new DateDetailed();
            dateDatailed.setCycleTimeId(entity.getCycleTimeId());
            dateDatailed.setName("【" + i + "月】" + map.get(entity.getTimeDeType()));
            dateDatailed.setIsEnable(0);
            dateDatailed.setYear(year);
            dateDatailed.setTimeDescribe(i);
            this.generTime(entity, dateDatailed);
            dateDetailedService.save(dateDatailed);
        }
    }


    /**
     * 详细时间设置开始结束时间
     * 开始时间=(年度，季度，月度开始时间+开始时间规则)+时间点
     * 结束时间=(年度，季度，月度开始时间+开始时间规则+结束时间规则)+时间点
     */
    private void generTime(CycleTime cycleTime, DateDetailed dateDetailed) {
        // The base date is the period's first day from GetLocalDate; a cycleTimeType outside 1–3
        // leaves it at today. startRule 1 counts forward with the first day as day 1: startRuleDay
        // 5 adds 4 days and lands on the fifth day. Any other startRule moves startRuleDay days
        // before the period start. The end date is the start date plus endRulesDay, so endRulesDay
        // 3 from the fifth day gives the eighth day. Each date is then paired with its own time of
        // day.
        LocalDate localDate = LocalDate.now();
        switch (cycleTime.getCycleTimeType()) {
            case 1:
                localDate = GetLocalDate.getYearFirstDay(dateDetailed.getYear());
                break;
            case 2:
                localDate = GetLocalDate.getSeasonFirstDay(dateDetailed.getYear(), dateDetailed.getTimeDescribe());
                break;
            case 3:
                localDate = GetLocalDate.getMonthFirstDay(dateDetailed.getYear(), dateDetailed.getTimeDescribe());
                break;
        }
        if (cycleTime.getStartRule() == 1) {
            localDate = localDate.plusDays(cycleTime.getStartRuleDay() - 1);
        } else {
            localDate = localDate.minusDays(cycleTime.getStartRuleDay());
        }
        LocalDateTime startDateTime = LocalDateTime.of(localDate, cycleTime.getStartRulesHour());
        LocalDateTime endDateTime = LocalDateTime.of(localDate.plusDays(cycleTime.getEndRulesDay()), cycleTime.getEndRulesHour());
        dateDetailed.setStartTime(startDateTime);
        dateDetailed.setEndTime(endDateTime);
    }

    /**
     * Runs fastConfiguration for every cycle-time row in list order. Each row gets the current
     * year's detail rows created, or its rows still at 0 re-timed.
     */
    @Override
    public void autoGenerDateDetailed() {
        List<CycleTime> list = this.list();
        for (CycleTime cycleTime : list) {
            this.fastConfiguration(cycleTime.getCycleTimeId());
        }
    }

    /**
     * Passes the ids through a condition so that buildListWrapper applies the in-filter. A null or
     * empty list adds no group filter.
     */
    @Override
    public List<CycleTime> listByObjectGroupIds(List<String> objectGroupIds) {
        CycleTimeCondition cycleTimeCondition = new CycleTimeCondition();
        cycleTimeCondition.setObjectGroupIds(objectGroupIds);
        return list(cycleTimeCondition);
    }

    /**
     * Returns false as soon as any detail row of this cycle time, in any year since no year is
     * set, has isEnable 1. No rows gives true. stopCycleTime uses this as its first guard.
     */
    @Override
    public boolean checkDateDetailedState(String cycleTimeId) {
        DateDetailedCondition condition = new DateDetailedCondition();
        condition.setCycleTimeId(cycleTimeId);
        List<DateDetailed> list = dateDetailedService.list(condition);
        for (DateDetailed item : list) {
            if (item.getIsEnable() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares the timeDeType 1 row of the same group and cycle type against isEnable, not the row
     * passed in. Only the first row of the result is read.
     */
    @Override
    public boolean checkCycleTimeState(CycleTime cycleTime, Integer isEnable) {
        CycleTimeCondition condition = new CycleTimeCondition();
        condition.setObjectGroupId(cycleTime.getObjectGroupId());
        condition.setCycleTimeType(cycleTime.getCycleTimeType());
        condition.setTimeDeType(1);
        List<CycleTime> list = list(condition);
        if (list.get(0).getIsEnable() != isEnable) {
            return false;
        }
        return true;
    }

    /**
     * Enabling a timeDeType 2 row requires the timeDeType 1 row of the same group and cycle type
     * to be at 1 first; only then is its assess-level plan added. Spring's Assert throws
     * IllegalArgumentException, a runtime exception, so the transaction rolls back.
     */
    @Transactional
    @Override
    public void enableCycleTime(String cycleTimeId) {
        CycleTime cycleTime = getById(cycleTimeId);
        if (cycleTime.getTimeDeType() == 2) {
            CycleTimeCondition condition = new CycleTimeCondition();
            condition.setObjectGroupId(cycleTime.getObjectGroupId());
            condition.setCycleTimeType(cycleTime.getCycleTimeType());
            condition.setTimeDeType(1);
            List<CycleTime> list = list(condition);
            Assert.isTrue(list.get(0).getIsEnable() == 1, "请先启用绩效计划时间!");
            assessLevelPlanService.addAssessLevelPlan(cycleTimeId);
        }
        // The row is set to 1 and saved. The owning group is flagged in use only when its use
        // state is still 0; any other state is left as it is.
        cycleTime.setIsEnable(1);
        updateById(cycleTime, cycleTimeId);
        ObjectGroup group = objectGroupService.getById(cycleTime.getObjectGroupId());
        if(group.getGroupUseState() == 0){
            objectGroupService.updateGroupUseState(group.getObjectGroupId(),1);
        }
        // timeDeType 3 gets no approval process, while any other type gets one keyed by its
        // timeDeType.
        if (cycleTime.getTimeDeType() != 3) {
            approvalProcessService.addApprovalProcess(cycleTimeId, cycleTime.getTimeDeType());
        }
    }

    /**
     * All guards run before any write: no detail row may be at 1, and no achievements content may
     * exist. A timeDeType 1 row can stop only after its timeDeType 2 row is at 2, the reverse of
     * the order that enableCycleTime requires.
     */
    @Override
    @Transactional
    public void stopCycleTime(String cycleTimeId) {
        Assert.isTrue(checkDateDetailedState(cycleTimeId), "该时间周期下有活动中的计划，无法停用");
        List<AchievementsContent> contentList = achievementsContentService.listByCycleTimeId(cycleTimeId);
        Assert.isTrue(contentList.isEmpty(), "停用失败，该时间周期已经配置了绩效内容");
        CycleTime cycleTime = this.getById(cycleTimeId);
        if (cycleTime.getTimeDeType() == 1) {
            CycleTimeCondition condition = new CycleTimeCondition();
            condition.setObjectGroupId(cycleTime.getObjectGroupId());
            condition.setCycleTimeType(cycleTime.getCycleTimeType());
            condition.setTimeDeType(2);
            List<CycleTime> list = list(condition);
            Assert.isTrue(list.get(0).getIsEnable() == 2, "请先停用绩效评估时间!");
        }
        // Removes the timeDeType 2 row's assess-level plans, mirroring the add in enableCycleTime.
        // Every type loses its approval processes once its state is set to 2.
        if (cycleTime.getTimeDeType() == 2) {
            assessLevelPlanService.deleteAssessLevelPlan(cycleTimeId);
        }
        cycleTime.setIsEnable(2);
        updateById(cycleTime, cycleTimeId);
        List<String> cycleIds = new ArrayList<>();
        cycleIds.add(cycleTimeId);
        approvalProcessService.deleteByCycleTimeIDs(cycleIds);
    }

    /**
     * Matches on group, cycle type and time-de type together. selectOne returns null when no row
     * matches.
     */
    @Override
    public CycleTime getByObjIdAndType(String objectId,Integer cycleTimeType,Integer timeDeType){
        MpLambdaQueryWrapper<CycleTime> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(CycleTime::getObjectGroupId,objectId)
                .eq(CycleTime::getCycleTimeType,cycleTimeType)
                .eq(CycleTime::getTimeDeType,timeDeType);
        return getBaseMapper().selectOne(wrapper);
    }

    /**
     * A group with no cycle times returns at once, without seeding defaults. Otherwise every check
     * must pass before anything is removed: no detail row at 1, and no achievements content,
     * approval process or assess-level plan on any of the group's cycle times.
     */
    @Transactional
    @Override
    public void clearSetUp(String objectGroupId){
        List<CycleTime> cycleTimeList = this.listByObjectGroupIds(Arrays.asList(objectGroupId));
        List<String> cycleTimeIds = cycleTimeList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        if(cycleTimeIds.isEmpty()){
            return;
        }
        List<DateDetailed> dateDetailedList = dateDetailedService.listByCycleTimeIds(cycleTimeIds);
        dateDetailedList.forEach(dateDetailed -> {
            Assert.isTrue(dateDetailed.getIsEnable() != 1, "有正在活动中的详细时间，无法清空设置");
        });
        List<AchievementsContent> contentList =  achievementsContentService.listByCycleTimeIds(cycleTimeIds);
        Assert.isTrue(contentList.isEmpty(), "时间周期已配置绩效内容，无法清空设置");

        List<ApprovalProcess> approvalProcessList = approvalProcessService.listByCycleTimeIds(cycleTimeIds);
        Assert.isTrue(approvalProcessList.isEmpty(), "时间周期已配置审批流程，无法清空设置");

        List<AssessLevelPlan> assessLevelList =  assessLevelPlanService.listByCycleTimeIds(cycleTimeIds);
        Assert.isTrue(assessLevelList.isEmpty(), "时间周期已配置绩效等级，无法清空设置");

        // Removal runs child first: mass records tied to detail rows, then detail rows, then cycle
        // times. The isEmpty checks skip removeByIds calls that would have nothing to remove.
        // generageCycleTime then reseeds the group's default rows.
        List<String> dateDetailedIds = dateDetailedList.stream().map(DateDetailed::getDateDetailedId).collect(Collectors.toList());
        List<DateMassRecord> dateMassRecord = dateMassRecordService.listByDateDetailedIds(dateDetailedIds);
        if(!dateMassRecord.isEmpty()){
            dateMassRecordService.removeByIds(dateMassRecord.stream().map(DateMassRecord::getMassRecordId).collect(Collectors.toList()));
        }
        if(!dateDetailedIds.isEmpty()){
            dateDetailedService.removeByIds(dateDetailedIds);
        }
        this.removeByIds(cycleTimeIds);
        this.generageCycleTime(objectGroupId);
    }

    @Transactional
    @Override
    public void copySetUp(String sourceObjectId, String targetObjectId){
        List<CycleTime> sourceCycleTimeList = this.listByObjectGroupIds(Arrays.asList(sourceObjectId));
        List<String> sourceCycleTimeIds = sourceCycleTimeList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        List<DateDetailed> sourceDateDetailedList = dateDetailedService.listByCycleTimeIds(sourceCycleTimeIds);
        // The source group must have at least one detail row and the target none. The target's
        // cycle-time rows are then removed, and any failure there is rethrown as a
        // RuntimeException with the same message as the check.
        Assert.isTrue(!sourceDateDetailedList.isEmpty(), "复制失败，来源对象分组的时间周期配置为空。");

        List<CycleTime> targetCycleTimeList = this.listByObjectGroupIds(Arrays.asList(targetObjectId));
        List<String> targetCycleTimeIds = targetCycleTimeList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        List<DateDetailed> targetDateDetailedList = dateDetailedService.listByCycleTimeIds(targetCycleTimeIds);
        Assert.isTrue(targetDateDetailedList.isEmpty(), "复制失败，目标对象分组的时间周期已有配置。");
        try {
            this.removeByIds(targetCycleTimeIds);
        }catch(Exception e){
            throw  new RuntimeException("复制失败，目标对象分组的时间周期已有配置。");
        }

        // Each source entity object is reused: its id is nulled and its group switched to the
        // target before save. fastConfiguration then reads the id from that same object. It runs
        // only when a start rule exists, because generTime unboxes startRule. Detail rows are
        // regenerated for the current year, not copied.
        sourceCycleTimeList.forEach(scoure ->{
            scoure.setCycleTimeId(null);
            scoure.setObjectGroupId(targetObjectId);
            this.save(scoure);
            if(scoure.getStartRule() != null){
                this.fastConfiguration(scoure.getCycleTimeId());
            }
        });
    }


    /**
     * Seeds one row per pair of entries in the two constant arrays, so the row count is their two
     * lengths multiplied. Each row starts with isRuleCustom 2, isEnable 2 (the state stopCycleTime
     * sets) and no start or end rules.
     */
    @Transactional
    @Override
    public void generageCycleTime(String objectGroupId){
        for(int i = 0; i < Constants.CYCLE_TIME_TYPE_ARRAY.length; i ++){
            for(int j = 0; j < Constants.TIME_DE_TYPE_ARRAY.length; j ++ ){
                CycleTime cycleTime = new CycleTime();
                cycleTime.setObjectGroupId(objectGroupId);
                cycleTime.setCycleTimeType(Constants.CYCLE_TIME_TYPE_ARRAY[i]);
                cycleTime.setTimeDeType(Constants.TIME_DE_TYPE_ARRAY[j]);
                cycleTime.setIsRuleCustom(2);
                cycleTime.setIsEnable(2);
                this.save(cycleTime);
            }
        }
    }
}
