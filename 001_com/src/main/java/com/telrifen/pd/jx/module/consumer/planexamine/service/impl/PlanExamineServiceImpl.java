/*
 * Builds the read views of a plan's review flow by finding the one PlanExamine row for a plan and
 * review type, then combining its ExamineHistory entries, ExamineTask assignments, task changes,
 * task records and assessment-result changes into response models. listByPlanId splits task
 * changes and records into time windows bounded by successive agreed history entries. listHistory
 * and listAssessHistoryAndTask pair the history with the reviewers still to act, based on the
 * current layer, and listAssessHistory cuts the history at one reviewer's place in the order. User
 * and position names are filled in by bulk lookups and in-memory matching, and the loaded entities
 * are changed in place before being returned.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.module.user.service.User;
import com.belvefen.kduck.module.user.service.UserService;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWay;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlanService;
import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModify;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModifyService;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecord;
import com.telrifen.pd.jx.module.consumer.jxplan.service.TaskRecordService;
import com.telrifen.pd.jx.module.consumer.planexamine.dao.PlanExamineDao;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistoryService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamine;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineCondition;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.AssessExamineHistoryModel;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryAndTaskModel;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModify;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.TaskModifyService;
import com.telrifen.pd.jx.module.consumer.taskmodify.service.impl.TaskModifyServiceImpl;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Extends BaseServiceImpl, whose list(condition) path uses buildListWrapper below; the injected
 * services supply history, tasks, users and assessment data.
 */
@Service
public class PlanExamineServiceImpl extends BaseServiceImpl<PlanExamineDao, PlanExamine> implements PlanExamineService {

    @Autowired
    private ExamineHistoryService examineHistoryService;

    @Autowired
    private TaskModifyService taskModifyService;

    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private PlanTaskService planTaskService;

    /**
     * Looks up names by position id rather than user id, for the ExamineTask examinePosition
     * values.
     */
    @Autowired
    private BizUserService bizUserService;

    @Autowired
    private ExamineTaskService examineTaskService;

    @Autowired
    private AssessResultModifyService assessResultModifyService;

    @Autowired
    private AssessResultService assessResultService;

    @Autowired
    private AssessWayService assessWayService;

    @Autowired
    private AssessWayPlanService assessWayPlanService;

    /**
     * Turns the handleUser ids stored on history entries into user names.
     */
    @Autowired
    private UserService userService;

    /**
     * Supplies the task records that listByPlanId merges with task modifications in each time
     * window.
     */
    @Autowired
    private TaskRecordService taskRecordService;

    @Override
    protected Wrapper<PlanExamine> buildListWrapper(QueryCondition condition) {
        // A null condition falls back to the base wrapper, so the cast to PlanExamineCondition
        // below is only reached with a real condition.
        if(condition == null){
            return super.buildListWrapper(condition);
        }
        PlanExamineCondition c = (PlanExamineCondition)condition;
        MpLambdaQueryWrapper<PlanExamine> wrapper = new MpLambdaQueryWrapper<>();
        // Each clause applies only when its value is present: a null type adds no type filter, and
        // a null or empty planIds list adds no plan filter at all, which is why listByPlanIds
        // returns early on an empty list rather than reaching here.
        wrapper.eq(c.getExamineType()!=null, PlanExamine::getExamineType, c.getExamineType())
            .in(c.getPlanIds() != null && !c.getPlanIds().isEmpty(), PlanExamine::getAchievementsPlanId, c.getPlanIds());
        return wrapper;
    }

    @Override
    public PlanExamine getByPlanId(String planId, int examineType) {
        MpLambdaQueryWrapper<PlanExamine> wrapper = new MpLambdaQueryWrapper<>();
        // A null or empty planId drops the plan condition, leaving a filter on examineType alone;
        // selectOne expects at most one matching row.
        wrapper.eq(planId != null && !"".equals(planId), PlanExamine::getAchievementsPlanId, planId)
            .eq(PlanExamine::getExamineType, examineType);
        return this.getBaseMapper().selectOne(wrapper);
    }

    @Override
    public List<ExamineHistoryModel> listByPlanId(String planId, int examineType) {
        // All data for the plan is loaded once here and split into per-history windows further
        // down.
        PlanExamine planExamine = this.getByPlanId(planId, examineType);
        List<TaskRecord> records = taskRecordService.listTaskRecord(planId);
        List<ExamineHistory> list = examineHistoryService
                .listByPlanExamineId(planExamine.getPlanExamineId());
        // History entries without an examine time cannot bound a time window, so they are removed
        // before any other work; if none remain the result is empty.
        list = list.stream().filter(history -> history.getExamineTime() != null)
                .collect(Collectors.toList());//筛选不为空的考核历史
        if(list.isEmpty()){
            return Collections.emptyList();
        }
        List<String> userIds = list.stream().map(ExamineHistory::getHandleUser).collect(Collectors.toList());
        // One bulk user lookup, then each history is matched to its user in memory; histories
        // whose user is not found keep their handleUserName unchanged.
        List<User> userList = userService.listUserByIds(userIds.toArray(new String[userIds.size()]));
        list.forEach(history -> {         //此处向list内存放了人员名字
            Optional<User> findFirst = userList.stream().filter(user -> user.getUserId().equals(history.getHandleUser())).findFirst();
            if (findFirst.isPresent()) {
                history.setHandleUserName(findFirst.get().getUserName());
            }
        });

        List<ExamineHistoryModel> modelList = new ArrayList<>();
        // Walks plan, then groups, then tasks, then modifications, collecting the ids at each step
        // to load the next level.
        List<PlanGroup> groupList = planGroupService.listByAchievementsPlanId(planId);
        List<String> planGroupIds = groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList());
        List<PlanTask> taskList = planTaskService.listByPlanGroupIds(planGroupIds);
        List<String> taskIds = taskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());

        List<TaskModify> modifyList = taskModifyService.listByPlanTaskIds(taskIds);

        // Copies each task's name onto its modifications, since task name is the key used later
        // when grouping by task.
        modifyList.forEach(modify -> {
            taskList.forEach(task -> {
                if (modify.getPlanTaskId().equals(task.getPlanTaskId())){
                    modify.setTaskName(task.getTaskName());
                }
            });
        });
        modifyList.forEach(item->{
            // For any field name containing both "is" and "See", the stored "0"/other flag is
            // shown as text: "0" becomes "不可见", any other value becomes "可见".
            boolean is=item.getModifyField().contains("is");
            boolean see=item.getModifyField().contains("See");
            if (is && see){
                item.setModifyFront(item.getModifyFront().equals("0") ? "不可见" : "可见");
                item.setModifyAfter(item.getModifyAfter().equals("0") ? "不可见" : "可见");
            }

        });

        modifyList.forEach(item->{
            // For wayId changes, both the old and new ids are fetched in one listByIds call and
            // replaced by way names; an id with no matching AssessWay stays as the raw id.
            if (item.getModifyField().equals("wayId")){
                List<AssessWay> assessWays = assessWayService.listByIds(Stream.of(item.getModifyFront(), item.getModifyAfter()).collect(Collectors.toList())).stream().collect(Collectors.toList());
                Optional<AssessWay> beforAss = assessWays.stream().filter(x -> x.getWayId().equals(item.getModifyFront())).findFirst();
                item.setModifyFront(beforAss.isPresent()?beforAss.get().getWayName():item.getModifyFront());
                Optional<AssessWay> afterAss = assessWays.stream().filter(x -> x.getWayId().equals(item.getModifyAfter())).findFirst();
                item.setModifyAfter(afterAss.isPresent()?afterAss.get().getWayName():item.getModifyAfter());
            }else if (item.getModifyField().equals("wayPlanId")){
                List<AssessWayPlan> assplans = assessWayPlanService.listByIds(Stream.of(item.getModifyFront(), item.getModifyAfter()).collect(Collectors.toList())).stream().collect(Collectors.toList());
                Optional<AssessWayPlan> beforassplan = assplans.stream().filter(x -> x.getWayPlanId().equals(item.getModifyFront())).findFirst();
                item.setModifyFront(beforassplan.isPresent()?beforassplan.get().getWayPlanName(): item.getModifyFront());
                Optional<AssessWayPlan> afterAssplans = assplans.stream().filter(x -> x.getWayPlanId().equals(item.getModifyAfter())).findFirst();
                item.setModifyAfter(afterAssplans.isPresent()?afterAssplans.get().getWayPlanName():item.getModifyAfter());
            }
        });
         // Replaces each field code with its display label from
         // TaskModifyServiceImpl.geteditableFields(); this runs after the checks above because
         // those compare against the raw codes. A code missing from the map yields a null field.
         modifyList=modifyList.stream().map(x->x.setModifyField( TaskModifyServiceImpl.geteditableFields().get(x.getModifyField()))).collect(Collectors.toList());
        // Upper bound of the previous window: the examine time of the last agreed history seen so
        // far, or null before the first one.
        LocalDateTime firstTime = null;

        // Windows follow the order of list as returned by listByPlanExamineId. For example, agreed
        // at 10:00, a non-agreed entry at 11:00, agreed at 12:00: the first entry gets everything
        // before 10:00, the second gets no change list, the third gets items strictly between
        // 10:00 and 12:00.
        for (int i = 0; i < list.size(); i++) {
            ExamineHistoryModel model = new ExamineHistoryModel();
            model.setHistory(list.get(i));
            // Only agreed entries (handle code 2) get a change list and move the window start;
            // other entries are added with the history alone.
            if (list.get(i).getExamineHandle() == 2){//同意
                Map<String, TreeMap<LocalDateTime,Object>> data = new HashMap<>();//单个时间段的修改记录
                LocalDateTime examineTime = list.get(i).getExamineTime();
                for (TaskModify modify : modifyList) {
                    LocalDateTime modifyTime = modify.getModifyTime();
                    String taskName = modify.getTaskName();
                    // With no earlier agreed entry the window is open at the start, so every
                    // modification before this examine time counts.
                    if (firstTime == null) {
                        if (modifyTime.isBefore(examineTime)) {
                            mapFill(data, modify.getTaskName(), modifyTime, modify);
                        }
                        continue;
                    }
                    // Both bounds are strict, so an item timed exactly at an examine time falls
                    // into neither window.
                    if (modifyTime.isBefore(examineTime) && modifyTime.isAfter(firstTime)) {
                        mapFill(data, modify.getTaskName(), modifyTime, modify);
                    }
                }
                // Task records use the same window rule as modifications and go into the same
                // per-task maps, so one task's list can mix TaskModify and TaskRecord objects.
                for (TaskRecord record : records) {
                    LocalDateTime recordTime = record.getRecordTime();
                    if (firstTime == null) {
                        if (recordTime.isBefore(examineTime)) {
                            mapFill(data, record.getTaskName(), recordTime, record);
                            continue;
                        }
                        continue;
                    }
                    if (recordTime.isBefore(examineTime) && recordTime.isAfter(firstTime)) {
                        mapFill(data, record.getTaskName(), recordTime, record);

                    }
                }

                // Flattens each task's TreeMap into a list whose values are in ascending time
                // order.
                Map<String,List<Object>> modifys=new HashMap<>();
                data.forEach((k,y)->{
                    modifys.put(k,new ArrayList<>(y.values()));
                });
                model.setModifyList(modifys);
                // Moves the window start only after the current window is filled, so the next
                // agreed entry covers the time after this one.
                firstTime = list.get(i).getExamineTime();
            }
             //每个历史记录单独查询这个时间段内的修改记录
            modelList.add(model);
        }
        //以任务名为key
        // ,把list以时间先后顺序存储为treemap
        //val排列顺序是按时间先后顺序
        //第一条历史记录,直接遍历任务修改记录
        //获取当前记录的更改日期,在modifyList中选取日期介于上一条到当前记录之间的进行填充,填充前看下map内是否已经有值了,按时间排列
        return modelList;
    }

    /**
     * Adds an item under its task name in a TreeMap keyed by time. Two items for the same task at
     * the same time keep only the last one put; because modifications are added before records, a
     * record replaces a modification with the same timestamp. A missing or empty map is replaced
     * by a new one and written back.
     */
    private void mapFill(Map<String, TreeMap<LocalDateTime,Object>> map, String taskName, LocalDateTime objectTime,Object object) {
        TreeMap<LocalDateTime, Object> treeMap = map.get(taskName);
        if (treeMap==null || treeMap.isEmpty()){
            treeMap = new TreeMap<LocalDateTime, Object>();
        }
        treeMap.put(objectTime,object);
        map.put(taskName,treeMap);
    }

    @Override
    public ExamineHistoryAndTaskModel listHistory(String planId, int examineType) {
        ExamineHistoryAndTaskModel model = new ExamineHistoryAndTaskModel();
        PlanExamine planExamine = this.getByPlanId(planId, examineType);
        List<ExamineHistory> list = examineHistoryService
                .listByPlanExamineId(planExamine.getPlanExamineId());
        // Agreed entries (handle code 2) are left out; every later step, including the case 3
        // lookup, works on this filtered list.
        list = list.stream().filter(item -> item.getExamineHandle() != 2)
                .collect(Collectors.toList());//过滤掉同意的历史
        List<ExamineTask> taskList = examineTaskService.listByPlanExamineId(planExamine.getPlanExamineId());
        List<String> userIds = list.stream().map(ExamineHistory::getHandleUser).collect(Collectors.toList());
        List<String> positionIds = taskList.stream().map(ExamineTask::getExaminePosition).collect(Collectors.toList());

        // Name lookups are skipped when there are no ids, so the bulk user and position calls are
        // never made with empty arrays.
        if (!userIds.isEmpty()){
            List<User> userList = userService.listUserByIds(userIds.toArray(new String[userIds.size()]));
            list.forEach(item -> {         //此处向list内存放了人员名字
                Optional<User> findFirst = userList.stream().filter(user -> user.getUserId().equals(item.getHandleUser())).findFirst();
                if (findFirst.isPresent()) {
                    item.setHandleUserName(findFirst.get().getUserName());
                }
            });
        }
        if(!positionIds.isEmpty()){
            List<BizUser> bizUserList = bizUserService.listUserByPositions(positionIds.toArray(new String[positionIds.size()]));
            taskList.forEach(item ->{
                // Each task takes the name of the first BizUser whose positionId equals the task's
                // examinePosition.
                item.setExamineName(bizUserList.stream().filter(user -> user.getPositionId().equals(item.getExaminePosition())).findFirst().get().getName());
            });
        }


        //赋值历史记录
        model.setHistoryList(list);
        List<Integer> surplusNum = new ArrayList<>();

        // The task list shown depends on the review state; states 4 and any unknown value leave
        // the model's task list unset.
        switch (planExamine.getExamineState()) {
            case 1: //待考核 代表刚创建 还未轮询任务信息，直接查询任务的所有考核人
                model.setTaskList(taskList);
                break;
            case 2: //进行中
                int currentExamineLayer = planExamine.getCurrentExamineLayer();//当前轮序
                // Collects every layer from the current one to examineNumber inclusive, e.g.
                // current 2 and examineNumber 4 gives [2, 3, 4]. As a do-while it always adds the
                // current layer, even if it is already past examineNumber.
                do {
                    surplusNum.add(currentExamineLayer);//剩下的角色轮序
                    currentExamineLayer++;
                } while (currentExamineLayer <= planExamine.getExamineNumber());
                List<ExamineTask> modelTaskList = taskList.stream()
                        .filter(item -> surplusNum.contains(item.getExamineOrderNum()))
                        .collect(Collectors.toList());
                model.setTaskList(modelTaskList);
                break;
            case 3: //被退回
                // Picks entries from the plan's current round with handle code 3; the first of
                // them gives the order number from which the remaining reviewers are counted.
                List<ExamineHistory> historyList = list.stream()
                        .filter(item -> item.getCurrentRound() == planExamine.getCurrentRound() && item.getExamineHandle() == 3)
                        .collect(Collectors.toList());
                if (!historyList.isEmpty()) {
                    //退回时候查询退回人的轮序
                    for (int number = historyList.get(0).getExamineOrderNum() + 1; number <= planExamine.getExamineNumber().intValue(); number++) {
                        surplusNum.add(number);
                    }
                    List<ExamineTask> rejectTaskList = taskList.stream()
                            .filter(item -> surplusNum.contains(item.getExamineOrderNum()))
                            .collect(Collectors.toList());
                    model.setTaskList(rejectTaskList);
                }
                break;
            case 4: //已完成 代表全部已审 - 不用轮询任务信息
                break;
            default:
        }
        return model;
    }

    @Override
    public void assignOtherUser(String examineTaskId, String positionId){
        // A new entity with only the position set is passed with the task id, so the position is
        // the only value this method supplies to the update.
        ExamineTask examineTask=new ExamineTask();
        examineTask.setExaminePosition(positionId);
        this.examineTaskService.updateById(examineTask,examineTaskId);

    }
    @Override
    public List<PlanExamine> listByPlanIds(List<String> planIds,int examineType){
        if (planIds.isEmpty()) {
            return Collections.emptyList();
        }
        PlanExamineCondition condition = new PlanExamineCondition();
        condition.setPlanIds(planIds);
        condition.setExamineType(examineType);
        // Goes through buildListWrapper, filtering by the plan ids and this examine type.
        return this.list(condition);
    }



    @Override
    public List<AssessExamineHistoryModel> listAssessHistoryAndTask(String planId){

        MpLambdaQueryWrapper<PlanExamine> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(PlanExamine::getAchievementsPlanId, planId)
               .eq(PlanExamine::getExamineType, 2);
        PlanExamine planExamine = getOne(wrapper);
        List<ExamineHistory> examineHistoryList = examineHistoryService
                .listByPlanExamineId(planExamine.getPlanExamineId());
        List<ExamineTask> examineTaskList = examineTaskService.listByPlanExamineId(planExamine.getPlanExamineId());
        AssessResult assessResult = assessResultService.getByPlanId(planId);
        // An empty AssessResult stands in when the plan has none, so reading its id for the change
        // lookup below still has an object.
        if(assessResult == null) {
            assessResult = new AssessResult();
        }
        List<AssessResultModify> assessResultModifyList = assessResultModifyService.listByAssessResultId(assessResult.getAssessResultId());
        List<AssessExamineHistoryModel> resultModel = new ArrayList<>();

        if(!examineHistoryList.isEmpty()){
            List<String> historyUserIds = examineHistoryList.stream().map(ExamineHistory::getHandleUser).collect(Collectors.toList());
            List<User> historyUserList = userService.listUserByIds(historyUserIds.toArray(new String[historyUserIds.size()]));
            // Each history becomes one model; its change list holds every assessment-result change
            // made by the same user, so a user with several history entries gets the same changes
            // on each.
            examineHistoryList.forEach(item -> {
                Optional<User> findFirst = historyUserList.stream().filter(user -> user.getUserId().equals(item.getHandleUser())).findFirst();
                if (findFirst.isPresent()) {
                    item.setHandleUserName(findFirst.get().getUserName());
                }
                AssessExamineHistoryModel model = new AssessExamineHistoryModel();
                model.setHistory(item);
                model.setModifyList(assessResultModifyList.stream()
                        .filter(modify -> modify.getModifyUser().equals(item.getHandleUser()))
                        .collect(Collectors.toList()));
                resultModel.add(model);
            });
        }

        // Unless the review is finished (state 4), tasks at or after the current layer are added
        // after the history models as task-only models.
        if (planExamine.getExamineState() != 4){
            int currentExamineLayer = planExamine.getCurrentExamineLayer();//当前轮序
            examineTaskList = examineTaskList.stream()
                    .filter(item -> item.getExamineOrderNum() >= currentExamineLayer)
                    .collect(Collectors.toList());
            if(!examineTaskList.isEmpty()) {
                // These ids are the tasks' examinePosition values and are looked up as positions,
                // not users.
                List<String> userIds = examineTaskList.stream().map(ExamineTask::getExaminePosition).collect(Collectors.toList());
                List<BizUser> userList = bizUserService.listUserByPositions(userIds.toArray(new String[userIds.size()]));
                examineTaskList.forEach(item -> {
                    item.setExamineName(
                        userList.stream().filter(user -> user.getPositionId().equals(item.getExaminePosition())).
                            findFirst().get().getName());

                    AssessExamineHistoryModel model = new AssessExamineHistoryModel();
                    model.setExaminetask(item);
                    resultModel.add(model);
                });
            }
        }
        return resultModel;
    }

    @Override
    public List<AssessExamineHistoryModel> listAssessHistory(String planId, String userId){
        MpLambdaQueryWrapper<PlanExamine> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(PlanExamine::getAchievementsPlanId, planId)
                .eq(PlanExamine::getExamineType, 2);
        // Finds the review of type 2 for the plan; an empty history returns an empty list before
        // any task or result lookup.
        PlanExamine planExamine = getOne(wrapper);
        List<ExamineHistory> examineHistoryList = examineHistoryService
                .listByPlanExamineId(planExamine.getPlanExamineId());
        if(examineHistoryList.isEmpty()){
            return Collections.emptyList();
        }
        List<String> userIds = examineHistoryList.stream().map(ExamineHistory::getHandleUser).collect(Collectors.toList());
        List<User> userList = userService.listUserByIds(userIds.toArray(new String[userIds.size()]));
        List<ExamineTask> examineTaskList = examineTaskService
                .listByPlanExamineId(planExamine.getPlanExamineId());
        // The given userId is compared with each task's examinePosition; the first match sets the
        // order number used as the cut-off below.
        ExamineTask examineTask = examineTaskList.stream().filter(item -> item.getExaminePosition().equals(userId))
                .findFirst().get();
        AssessResult assessResult = assessResultService.getByPlanId(planId);

        List<AssessResultModify> assessResultModifyList = assessResultModifyService
                .listByAssessResultId(assessResult.getAssessResultId());
        // Reverses, in place, the order that listByAssessResultId returned; each history's change
        // list below keeps this reversed order.
        Collections.reverse(assessResultModifyList);
        List<AssessExamineHistoryModel> resultModel = new ArrayList<>();
        // Keeps only history from reviewers at or before the caller's own place in the order, e.g.
        // with order number 2 the entries for orders 1 and 2 remain.
        examineHistoryList = examineHistoryList.stream()
                .filter(item -> item.getExamineOrderNum() <= examineTask.getExamineOrderNum())
                .collect(Collectors.toList());
        examineHistoryList.forEach(item -> {
            Optional<User> findFirst = userList.stream().filter(user -> user.getUserId().equals(item.getHandleUser())).findFirst();
            if (findFirst.isPresent()) {
                item.setHandleUserName(findFirst.get().getUserName());
            }
            AssessExamineHistoryModel model = new AssessExamineHistoryModel();
            model.setHistory(item);
            // As in listAssessHistoryAndTask, changes are linked to a history entry by matching
            // modifyUser to the entry's handleUser.
            model.setModifyList(assessResultModifyList.stream()
                    .filter(modify -> modify.getModifyUser().equals(item.getHandleUser())).collect(Collectors.toList()));
            resultModel.add(model);
        });

        return resultModel;

    }
}
