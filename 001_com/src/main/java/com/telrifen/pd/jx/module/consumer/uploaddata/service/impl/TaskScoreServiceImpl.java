/*
 * Builds the query wrapper for task scores, reports per-index upload and scoring progress across
 * achievement plans, pages plan tasks, and records filled values and scores. Reads go down one
 * chain: achievement plans, then plan groups, then plan tasks, then task scores, each step
 * selecting by IDs collected in the step before; the results are then grouped in memory by index
 * ID and plan name. addOrUpdateScore saves the TaskScore first, computes an auto score when the
 * task has an assessment way and way plan, then copies the values onto the PlanTask, all inside
 * one transaction.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.belvefen.kduck.module.user.UserHodler;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.component.mp.enums.QueryKeyword;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayCondition;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRules;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayRulesService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.uploaddata.dao.TaskScoreDao;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScore;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreCondition;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScoreService;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.AchievementsModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploadDetailModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploadListModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploalListModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploalTableInfoModel;
import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.UploalTableModel;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TaskScoreServiceImpl extends BaseServiceImpl<TaskScoreDao, TaskScore> implements TaskScoreService {

    @Autowired
    private AchievementsPlanService achievementsPlanService;
    @Autowired
    private PlanGroupService planGroupService;
    @Autowired
    private PlanTaskService planTaskService;
    @Autowired
    private AssessWayPlanService assessWayPlanService;
    @Autowired
    private AssessWayRulesService assessWayRulesService;
    @Autowired
    private AssessWayService assessWayService;
    @Autowired
    private BizUserService bizUserService;

    @Override
    protected Wrapper<TaskScore> buildListWrapper(QueryCondition condition) {
        // The condition must be a TaskScoreCondition or the cast throws ClassCastException.
        TaskScoreCondition c = (TaskScoreCondition) condition;
        MpLambdaQueryWrapper<TaskScore> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter is added only when its value is present: the single task ID when non-null,
        // the ID list when non-empty. When both are present they are ANDed. getPlanTaskIds must
        // not return null, since isEmpty is called on it.
        wrapper.eq(StringUtils.checkValNotNull(c.getPlanTaskId()), TaskScore::getPlanTaskId, c.getPlanTaskId())
               .in(!c.getPlanTaskIds().isEmpty(), TaskScore::getPlanTaskId, c.getPlanTaskIds());
        return wrapper;
    }

    @Override
    public List<UploadListModel> uploadList(String userID) {

        List<UploadListModel> out = new ArrayList<>();

        // Only plans whose open state is 1 take part in the report.
        MpLambdaQueryWrapper<AchievementsPlan> planWrapper = new MpLambdaQueryWrapper<>();
        planWrapper.eq(AchievementsPlan::getAssessOpenState,1);
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.getBaseMapper().selectList(planWrapper);
        if (achievementsPlans.isEmpty()) {
            return out;
        }
        //所有成果计划 -- 去重排序

        List<String> planNameList = new ArrayList<>(new TreeSet(achievementsPlans.stream().map(AchievementsPlan::getPlanName).collect(Collectors.toList())));

        List<String> planIDs = achievementsPlans.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());

        //所有计划组
        MpLambdaQueryWrapper<PlanGroup> groupWrapper = new MpLambdaQueryWrapper<>();
        groupWrapper.in(PlanGroup::getAchievementsPlanId,planIDs);

        List<PlanGroup> planGroups = planGroupService.getBaseMapper().selectList(groupWrapper);
        if (planGroups.isEmpty()) {
            return out;
        }

        List<String> groupIDs = planGroups.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
        //所有计划任务
        MpLambdaQueryWrapper<PlanTask> taskWrapper = new MpLambdaQueryWrapper<>();
        // Tasks are limited to those whose data source is the given user and that have an index
        // ID. They are sorted by task name, which fixes the order in which indexes are first met
        // below.
        taskWrapper.in(PlanTask::getPlanGroupId,groupIDs)
                   .eq(PlanTask::getDataSource,userID);
        taskWrapper.isNotNull(PlanTask::getIndexId)
        .orderByAsc(PlanTask::getTaskName);

        List<PlanTask> planTasks = planTaskService.getBaseMapper().selectList(taskWrapper);
        if (planTasks.isEmpty()) {
            return out;
        }
        List<String> taskIDs = planTasks.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());


        //得分要求的所有得分
        MpLambdaQueryWrapper<TaskScore> scoreWrapper = new MpLambdaQueryWrapper<>();
        // The in filter always applies here, because an empty task list has already returned. Only
        // scores with state 1 are counted, which addOrUpdateScore sets whenever a filled value is
        // given.
        scoreWrapper.in(!taskIDs.isEmpty(), TaskScore::getPlanTaskId,taskIDs)
                    .eq(TaskScore::getNumberOffState,1);
        List<TaskScore> taskScores = baseMapper.selectList(scoreWrapper);



        // The LinkedHashMap keeps each index at the position of its first task, but a later task
        // with the same index replaces the name. For example, tasks (i1, "A") then (i1, "B") give
        // one entry i1 named "B".
        LinkedHashMap<String, String> indexMap = new LinkedHashMap<>();
        planTasks.stream().forEach(planTask -> {
            //有重复的 重置
            String s = indexMap.put(planTask.getIndexId(), planTask.getTaskName());

        });

        // Builds one row per distinct index ID, in insertion order.
        for (String key : indexMap.keySet()) {
            UploadListModel model = new UploadListModel();
            model.setIndexId(key);
            model.setTaskName(indexMap.get(key));
            List<AchievementsModel> achievementsModels = new ArrayList<>();
            for (String planName : planNameList) {

                // Several plans can share one name, so all their IDs are gathered and their counts
                // are merged into one column.
                List<String> achPlanIDs = achievementsPlans.stream().filter(achievementsPlan -> planName.equals(achievementsPlan.getPlanName()) ).map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());

                List<String> planGroupIDs = planGroups.stream().filter(planGroup -> achPlanIDs.contains(planGroup.getAchievementsPlanId())).map(PlanGroup::getPlanGroupId).collect(Collectors.toList());

                // A plan name with no groups gets no entry for this index, so rows can have fewer
                // entries than planNameList.
                if (planGroupIDs.isEmpty()){
                    continue;
                }

                // These are the tasks of this index that belong to groups of plans carrying this
                // name.
                List<String> taskIds = planTasks.stream().filter(planTask -> {
                    return planGroupIDs.contains(planTask.getPlanGroupId()) && planTask.getIndexId().equals(key);
                }).map(planTask -> {
                    return planTask.getPlanTaskId();
                }).collect(Collectors.toList());


                if (taskIds.isEmpty()) {
                    continue;
                }
                AchievementsModel achievementsModel = new AchievementsModel();
                achievementsModel.setPlanName(planName);
                // needUpNum is the number of tasks and upNum is the number of state-1 score rows
                // for those tasks. For example, 3 tasks with 2 scored give 3 and 2. Several score
                // rows for one task would each be counted.
                achievementsModel.setNeedUpNum(taskIds.size());
                List<String> sourceIDs = taskScores.stream().filter(taskScore -> {
                    return taskIds.contains(taskScore.getPlanTaskId());
                }).map(TaskScore::getTaskScoreId).collect(Collectors.toList());
                achievementsModel.setUpNum(sourceIDs.size());
                achievementsModels.add(achievementsModel);


            }


            model.setAchPlans(achievementsModels);
            out.add(model);
        }
        return out;
    }

    /**
     * 获取任务分页列表
     * @param planName
     * @param indexId
     * @return
     */
    @Override
    public IPage listByPage(Page page, String planName, String indexId) {
        // The wrapper is built from an empty PlanTask entity and pages PlanTask rows only.
        MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<PlanTask>(new PlanTask());
        // Joins task to group on group ID and group to plan on plan ID. The index filter, the open
        // state not equal to 2 and the plan name are all placed in the join ON conditions.
        // listAllPlanTask repeats this join without paging, so change both together.
        wrapper.innerJoin(PlanGroup.class).on(PlanTask::getPlanGroupId,PlanGroup::getPlanGroupId).onL(PlanTask::getIndexId,indexId).and()
                .innerJoin(PlanGroup.class,AchievementsPlan.class).on(PlanGroup::getAchievementsPlanId,AchievementsPlan::getAchievementsPlanId)
                .onR(AchievementsPlan::getAssessOpenState, QueryKeyword.NE,2)
                .onR(AchievementsPlan::getPlanName,planName);

        IPage iPage = planTaskService.getBaseMapper().selectPage(page, wrapper);
        return iPage;
    }

    /**
     * 获取所有任务列表
     * @param planName
     * @param indexId
     * @return
     */
    @Override
    public List<PlanTask> listAllPlanTask(String planName, String indexId) {
        // Same join and filters as listByPage, but returns every matching task.
        MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<PlanTask>(new PlanTask());
        wrapper.innerJoin(PlanGroup.class).on(PlanTask::getPlanGroupId,PlanGroup::getPlanGroupId).onL(PlanTask::getIndexId,indexId).and()
                .innerJoin(PlanGroup.class,AchievementsPlan.class).on(PlanGroup::getAchievementsPlanId,AchievementsPlan::getAchievementsPlanId)
                .onR(AchievementsPlan::getAssessOpenState, QueryKeyword.NE,2)
                .onR(AchievementsPlan::getPlanName,planName);
        List<PlanTask> planTaskList = planTaskService.getBaseMapper().selectList(wrapper);
        return planTaskList;
    }

    /**
     * 填报指标
     * @param model
     */
    @Override
    @Transactional
    public void addOrUpdateScore(UploadDetailModel model) {
        // canScore is unboxed in the comparison below, so it must not be null. The plan task must
        // also be present, since it is read and updated in every path.
        Integer canScore = model.getCanScore();
        TaskScore taskScore = model.getTaskScore();
        // Without a TaskScore, only the approval fields of the PlanTask are handled.
        if(taskScore != null){
            taskScore.setPlanTaskId(model.getPlanTask().getPlanTaskId());
            Double numberOff = taskScore.getNumberOff();
            if(numberOff != null){
                // State 1 marks the value as filled, and uploadList counts only such scores.
                taskScore.setNumberOffState(1);
                String wayId = model.getPlanTask().getWayId();
                String wayPlanId = model.getPlanTask().getWayPlanId();
                // The auto score is recomputed only when both the way ID and the way plan ID are
                // set. Otherwise it keeps whatever value the incoming score carried.
                if(StringUtils.checkValNotNull(wayId) && StringUtils.checkValNotNull(wayPlanId)){
                    AssessWayCondition wayCondition = new AssessWayCondition();
                    wayCondition.setWayPlanID(wayPlanId);
                    List<AssessWayRules> wayRules = assessWayRulesService.list(wayCondition);
                    AssessWay way = assessWayService.getById(wayId);
                    // Without a target number the auto score is stored as 0.0, not left unchanged.
                    // The target is passed as an int through intValue().
                    double compute = 0.0;
                    if(model.getPlanTask().getTargetNumber() != null){
                        compute = assessWayPlanService.computingAssessWay(way.getWayCode(), wayRules, numberOff, model.getPlanTask().getTargetNumber().intValue());
                    }
                    taskScore.setAutoScore(compute);
                }
            }
            // The score is saved before its values are copied, so the PlanTask reflects what was
            // stored.
            this.saveOrUpdate(taskScore);
        }
        PlanTask planTask = model.getPlanTask();
        if(taskScore != null){
            // These copies run only when a score was supplied. Otherwise the PlanTask keeps its
            // existing auto score and finish number.
            planTask.setAutoScore(taskScore.getAutoScore());
            planTask.setFinishNumber(taskScore.getNumberOff());
        }
        //通过审核 -- 分值认可时间
        if(canScore == 1){
            planTask.setScoreTime(LocalDateTime.now());
            //认可人
            planTask.setSubjectUserId(UserHodler.getUserId());

        }
        planTaskService.updateById(planTask,planTask.getPlanTaskId());
    }

    @Override
    public List<UploalTableModel> uploadtable(String userid) {
        List<UploalTableModel> uploadListModels =  new ArrayList<>();

        MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
        // Selects the user's tasks whose end flag is 2.
        wrapper.eq(PlanTask::getSubjectId,userid).
                eq(PlanTask::getIsEnd,2);
        List<PlanTask> planTasks = planTaskService.getBaseMapper().selectList(wrapper);
        if(planTasks.isEmpty()){
            return Collections.emptyList();
        }
        // Groups and plans are loaded once in batch by ID and then filtered in memory for each
        // index, instead of being queried per index.
        List<PlanGroup> groupList = planGroupService.listByIds(planTasks.stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList())).stream().collect(Collectors.toList());
        List<String> planIds = groupList.stream().map(PlanGroup::getAchievementsPlanId).collect(Collectors.toList());
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.listByIds(planIds).stream().collect(Collectors.toList());

        // groupingBy builds a HashMap, so the order of indexes is not fixed. Every task needs a
        // non-null index ID, because groupingBy rejects null keys.
        Map<String, List<PlanTask>> map = planTasks.stream().collect(Collectors.groupingBy(PlanTask::getIndexId));
        for (String key : map.keySet()) {
            UploalTableModel tableModel = new UploalTableModel();
            tableModel.setIndexId(key);
            // The row takes the task name of the first task in the index group.
            tableModel.setTaskName(map.get(key).get(0).getTaskName());
            List<String> groupIds = map.get(key).stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList());

            List<PlanGroup> planGroupList = groupList.stream().filter(item -> groupIds.contains(item.getPlanGroupId())).collect(Collectors.toList());
            List<String> achievementsPlanIds = planGroupList.stream().map(PlanGroup::getAchievementsPlanId).collect(Collectors.toList());
            List<AchievementsPlan> planList = achievementsPlans.stream().filter(item -> achievementsPlanIds.contains(item.getAchievementsPlanId())).collect(Collectors.toList());
            // One info entry is made for each plan name within this index.
            Map<String, List<AchievementsPlan>> planNameMap = planList.stream().collect(Collectors.groupingBy(AchievementsPlan::getPlanName));

            List<UploalTableInfoModel> models =new LinkedList<>();
            planNameMap.forEach((planName,smallPlanList)->{
                UploalTableInfoModel model = new UploalTableInfoModel();
                model.setPlanName(planName);

                List<String> smallPlanIds = smallPlanList.stream().map(AchievementsPlan::getAchievementsPlanId).collect(Collectors.toList());
                List<String> smallGroupIds = planGroupList.stream().filter(item -> smallPlanIds.contains(item.getAchievementsPlanId())).map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
                List<PlanTask> smallTaskList = map.get(key).stream().filter(item -> smallGroupIds.contains(item.getPlanGroupId())).collect(Collectors.toList());
                // Cycle type and time description come from the first plan that has this name.
                model.setCycleTimeType(smallPlanList.get(0).getCycleTimeType());
                model.setTimeDescribe(smallPlanList.get(0).getTimeDescribe());
                model.setSumCount(smallTaskList.size());
                // scoreCount counts tasks with a score time, which is set by the approval branch
                // of addOrUpdateScore or by saveScore. For example, 4 tasks with 1 approved give
                // sumCount 4 and scoreCount 1.
                model.setScoreCount(smallTaskList.stream().filter(item->item.getScoreTime()!=null).collect(Collectors.toList()).size());
                models.add(model);
            });
            // Entries are ordered by cycle type and then by time description. Both are unboxed by
            // comparingInt, so neither may be null.
            List<UploalTableInfoModel> uploalTableInfoModel = models.stream()
                    .sorted(Comparator.comparingInt(UploalTableInfoModel::getCycleTimeType).thenComparingInt(UploalTableInfoModel::getTimeDescribe))
                    .collect(Collectors.toList());
            tableModel.setInfoModels(uploalTableInfoModel);
            uploadListModels.add(tableModel);
        }
        return uploadListModels;
    }

    @Override
    public IPage<UploalListModel> uploadList(Page page, String userid, String indexId) {
        List<UploalListModel> models = new ArrayList<>();

        MpLambdaQueryWrapper<PlanTask> wrapper = new MpLambdaQueryWrapper<>();
        // Pages the user's tasks for one index with end flag 2.
        wrapper.eq(PlanTask::getIndexId,indexId).eq(PlanTask::getSubjectId,userid).eq(PlanTask::getIsEnd,2);
        IPage iPage = planTaskService.getBaseMapper().selectPage(page, wrapper);
        List<PlanTask> planTasks = iPage.getRecords();
        List<PlanGroup> groups = planGroupService.listByIds(planTasks.stream().map(PlanTask::getPlanGroupId).collect(Collectors.toList())).stream().collect(Collectors.toList());
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.listByIds(groups.stream().map(PlanGroup::getAchievementsPlanId).collect(Collectors.toList())).stream().collect(Collectors.toList());
        // Responsible users are looked up in one batch by the position IDs stored in personLiable.
        List<BizUser> users = bizUserService.listUserByPositions( planTasks.stream().map(PlanTask::getPersonLiable).toArray(String[]::new));

        planTasks.forEach(item->{
            UploalListModel model = new UploalListModel();
            model.setTaskId(item.getPlanTaskId());
            model.setTaskName(item.getTaskName());
            model.setTargetNumber(item.getTargetNumber());
            model.setPlanSpeed(item.getPlanSpeed());
            model.setFinalScore(item.getFinalScore());


            // Each lookup uses findFirst().get(), so every task must match a returned user, group
            // and plan. A missing match throws NoSuchElementException.
            model.setPersonLiable(users.stream().filter(x->x.getPositionId().equals(item.getPersonLiable())).findFirst().get().getName());
            model.setOrgName(users.stream().filter(x->x.getPositionId().equals(item.getPersonLiable())).findFirst().get().getOrgName());
            PlanGroup group = groups.stream().filter(x -> item.getPlanGroupId().equals(x.getPlanGroupId())).findFirst().get();
            model.setPlanName(achievementsPlans.stream().filter(x -> group.getAchievementsPlanId().equals(x.getAchievementsPlanId())).findFirst().get().getPlanName());
            MpLambdaQueryWrapper<TaskScore> queryWrapper = new MpLambdaQueryWrapper<>();
            queryWrapper.eq(TaskScore::getPlanTaskId,item.getPlanTaskId());
            // Runs one query per task on the page and expects at most one score row per task.
            TaskScore score = baseMapper.selectOne(queryWrapper);
            if(score!= null){
                model.setAutoScore(score.getAutoScore());
            }else {
                model.setAutoScore(null);
            }

            models.add(model);
        });
        // Replaces the PlanTask records with view models. The paging totals from the task query
        // stay as they are.
        iPage.setRecords(models);
        return iPage;
    }

    @Override
    public void saveScore(String taskId, Double score) {
        // A fresh PlanTask holding only the final score, the time and the approving user is
        // written to the given task ID. This marks it scored the same way the approval branch of
        // addOrUpdateScore does.
        PlanTask planTask =new PlanTask();
        planTask.setFinalScore(score);
        planTask.setScoreTime(LocalDateTime.now());
        planTask.setSubjectUserId(UserHodler.getUserId());
        planTaskService.getBaseMapper().updateById(planTask,taskId);
    }
}
