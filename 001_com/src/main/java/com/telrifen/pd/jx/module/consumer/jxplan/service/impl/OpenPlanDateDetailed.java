/*
 * Opens a performance-plan period. For every object in the group it creates an achievement plan
 * and a plan examine record with one examine task per approval step of the cycle. It also adds
 * zero-valued add/subtract score items and one plan group per performance content, and for type-1
 * content groups it adds plan tasks with their state-change and unread-link entries. The approval
 * steps, contents, content tasks and index details are read once before the loop and shared by all
 * objects. Everything runs in one transaction, so an exception for any object rolls back every
 * record created in the call.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.service.impl;

import com.telrifen.pd.jx.Constants;
import com.telrifen.pd.jx.core.kpositionuser.service.KPositionUserService;
import com.telrifen.pd.jx.core.kpositionuser.service.LayersManage;
import com.telrifen.pd.jx.core.user.service.BizUser;
import com.telrifen.pd.jx.core.user.service.BizUserService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTaskService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUser;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalExpoUserService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTask;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.OpenDateDetailedService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTaskService;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamine;
import com.telrifen.pd.jx.module.consumer.planexamine.service.PlanExamineService;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChange;
import com.telrifen.pd.jx.module.consumer.taskstate.service.TaskStateChangeService;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLink;
import com.telrifen.pd.jx.module.consumer.taskunreadlink.service.TaskUnreadLinkService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @description: 开启计划日期的具体细节
 */
@Service
public class OpenPlanDateDetailed implements OpenDateDetailedService {

    @Autowired
    private AchievementsContentService achievementsContentService;

    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private AchievementsTaskService achievementsTaskService;

    @Autowired
    private IndexLibraryService indexLibraryService;

    @Autowired
    private PlanTaskService planTaskService;

    @Autowired
    private PlanExamineService planExamineService;

    @Autowired
    private ApprovalProcessService approvalProcessService;

    @Autowired
    private ApprovalExpoUserService approvalExpoUserService;

    @Autowired
    private AchievementsPlanService achievementsPlanService;
    @Autowired
    private ExamineTaskService examineTaskService;

    @Autowired
    private AddSubtractScoreService addSubtractScoreService;

    @Autowired
    private TaskStateChangeService taskStateChangeService;

    @Autowired
    private TaskUnreadLinkService taskUnreadLinkService;
    @Autowired
    private KPositionUserService kPositionUserService;

    @Autowired
    private BizUserService userService;

    @Override
    public Integer getTimeDeType() {
        // Type code 1 identifies this plan-opening implementation, as 3 does for the feedback one.
        return 1;
    }

    @Override
    @Transactional
    public void generatePortalData(DateDetailed dateDetailed, CycleTime cycleTime, ObjectGroup objectGroup, List<IntragroupObject> objectList,String userId) {

        // Read once for the whole group; its size becomes each plan examine's examine number, and
        // each step yields one examine task per object.
        List<ApprovalTask> approvalTaskList = approvalProcessService.listByCycleTimeId(cycleTime.getCycleTimeId());

        // 查询该时间周期下的绩效内容
        List<AchievementsContent> contentList = achievementsContentService.listByCycleTimeId(cycleTime.getCycleTimeId());
        // Fails before anything is written, since without content there would be no plan groups or
        // tasks to generate.
        if (contentList.isEmpty()) {
            throw new RuntimeException("该时间周期下的绩效内容为空，请先设置绩效内容再开启时间周期");
        }
        List<String> contentIds = contentList.stream().map(AchievementsContent::getContentId).collect(Collectors.toList());

        // 查询绩效内容下的关联的绩效指标
        List<AchievementsTask> taskList = achievementsTaskService.listByContentIds(contentIds);
        List<String> indexIds = taskList.stream().map(AchievementsTask::getIndexId).collect(Collectors.toList());
        // Starts empty so the index lookup is skipped when the contents have no tasks;
        // indexLibraryList below re-binds the result to an effectively final variable, because the
        // lambdas cannot capture indexList, which is reassigned.
        List<IndexLibrary> indexList =Collections.emptyList();
        // 查询绩效指标的详细信息
        if (!indexIds.isEmpty()) {
            indexList = indexLibraryService.listByIds(indexIds).stream().collect(Collectors.toList());
        }
        List<IndexLibrary> indexLibraryList = indexList;

        // 针对每个对象生成绩效计划
        objectList.forEach(item -> {
            // A new plan starts with audit state 1, plan open state 1, assess open state 0,
            // feedback state 1 and publish state 2.
            AchievementsPlan plan = new AchievementsPlan();
            plan.setYear(dateDetailed.getYear());
            // Same name rule as the feedback period: the text after the first character up to the
            // first 】, so 【Q1】计划 gives Q1, and a name without 】 throws.
            plan.setPlanName(dateDetailed.getName().substring(1, dateDetailed.getName().indexOf("】")));
            plan.setObjectType(objectGroup.getAchievementsType());
            plan.setPlanAuditState(1);
            plan.setCycleTimeType(cycleTime.getCycleTimeType());
            plan.setPlanStartTime(LocalDateTime.now());
            plan.setPlanDateDetailedId(dateDetailed.getDateDetailedId());
            plan.setObjectId(item.getUserId());
            plan.setOrganizationId(item.getOrganizationId());
            plan.setPostId(item.getPostId());
            plan.setTimeDescribe(dateDetailed.getTimeDescribe());
            plan.setPlanCycleTimeId(cycleTime.getCycleTimeId());
            plan.setPlanOpenState(1);
            plan.setAssessOpenState(0);
            plan.setObjectGroupId(item.getObjectGroupId());
            plan.setFeedbackState(1);
            plan.setPublishState(2);

            // Saved before any child record, because the examine, score, group and task records
            // read the plan id from this object afterwards.
            achievementsPlanService.save(plan);

            // 创建绩效计划审核
            PlanExamine planExamine = new PlanExamine();
            planExamine.setAchievementsPlanId(plan.getAchievementsPlanId());
            planExamine.setExamineType(1);
            planExamine.setExamineState(1);
            // The examine starts at layer 0 and round 0, with state 1.
            planExamine.setCurrentExamineLayer(0);
            planExamine.setCurrentRound(0);
            planExamine.setExamineNumber(approvalTaskList.size());
            planExamineService.save(planExamine);
            String currectPosition=item.getUserId();

            // The current object's position hierarchy, with null entries dropped; it drives both
            // the level-based examine positions and the add/subtract scorer.
            List<LayersManage> layersManageList = kPositionUserService.listByPositionUserId(currectPosition).stream().filter(Objects::nonNull).collect(Collectors.toList());

            approvalTaskList.forEach(approvalTask -> {
                // Creates one examine task per approval step; the branches below only choose its
                // position and order number, and the task is saved even if no branch set them,
                // which leaves them unset.
                ExamineTask examineTask=new ExamineTask();
                // For level code oneself, the object reviews itself, so its own user id becomes
                // the examine position.
                if (approvalTask.getLevelCode().equals("oneself")){//审核目标是自己时，审核岗位为填报对象本身
                    examineTask.setExaminePosition(currectPosition);
                    examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                }else if (approvalTask.getLevelCode().equals("custom")){//自定义人员设置
                    // For a custom step, every configured user is visited, but each one overwrites
                    // the same task, so the last user returned sets the position.
                    List<ApprovalExpoUser> approvalExpoUserList = approvalExpoUserService.listUserByTaskID(approvalTask.getApprovalTaskId(), currectPosition);
                    approvalExpoUserList.forEach(approvalExpoUser ->{
                        examineTask.setExaminePosition(approvalExpoUser.getPosition());
                        examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                    });
                }
                else {
                    List<ApprovalExpoUser> approvalExpoUserList = approvalExpoUserService.listUserByTaskID(approvalTask.getApprovalTaskId(), currectPosition);
                    // For a level step without configured users, the position comes from the
                    // hierarchy entry whose level code and level name both equal the step's; with
                    // several matches the last one wins, and with none the position stays unset.
                    if (approvalExpoUserList.isEmpty()) {//未设置审核人时按层级关系确定审核岗位
                        layersManageList.forEach(layersManage ->{
                            if (layersManage.getLevelCode().equals(approvalTask.getLevelCode())&&layersManage.getLevelName().equals(approvalTask.getLevelName())){
                                examineTask.setExaminePosition(layersManage.getPositionUserId());
                                examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                            }});
                    }
                    // 按已设置的审核人增加或删除审核岗位
                    approvalExpoUserList.forEach(approvalExpoUser ->{
                        // The list is created anew for each configured user, so after the HashSet
                        // pass it holds at most that user's position. With operate type 1 that
                        // single entry becomes the examine position; any other type leaves the
                        // list empty, and only the order number is set.
                        List<String> positionList = new ArrayList<>();
                        if (approvalExpoUser.getOperateType() == 1){
                            positionList.add(approvalExpoUser.getPosition());
                        }else{
                            positionList.remove(approvalExpoUser.getPosition());
                        }
                        //清除重复的审核用户
                        HashSet hs = new HashSet(positionList);
                        positionList.clear();
                        positionList.addAll(hs);
                        if (positionList.size()==1){//只有一位审核人时直接设置审核岗位
                            examineTask.setExaminePosition(positionList.get(0));
                        }
                        examineTask.setExamineOrderNum(approvalTask.getOrderNum());
                    });

                }
                // Links the task to the examine record saved above for this object.
                examineTask.setPlanExamineId(planExamine.getPlanExamineId());
                examineTask.setLevelName(approvalTask.getLevelName());
                examineTaskService.save(examineTask);

            });

            // Every content becomes a plan group for this object; type 3 contents also get score
            // items, and type 1 contents get plan tasks.
            contentList.forEach(content -> {
                // 初始化加减分项
                if (content.getGroupType() == 3) {
                    // Creates one score record per type in Constants.ADD_SUBTRACT_SCORE, each
                    // starting at 0.0.
                    for (int changeScoreType : Constants.ADD_SUBTRACT_SCORE) {
                        AddSubtractScore addSubtractScore = new AddSubtractScore();
                        addSubtractScore.setAchievementsPlanId(plan.getAchievementsPlanId());
                        addSubtractScore.setChangeScoreType(changeScoreType);
                        addSubtractScore.setChangeScore(0.0);
                        // The scorer is the first hierarchy entry with level code upcode and level
                        // name uplevel1; without one, the scorer position stays unset.
                        List<LayersManage> list = layersManageList.stream().filter(layersManage -> layersManage.getLevelCode().equals("upcode") && layersManage.getLevelName().equals("uplevel1")).collect(Collectors.toList());
                        if (!list.isEmpty()) {
                            addSubtractScore.setScorerPosition(list.get(0).getPositionUserId());
                        }
                        addSubtractScoreService.save(addSubtractScore);
                    }
                }
                PlanGroup group = new PlanGroup();
                // copyProperties copies only properties whose names match, so the lock flag and
                // the group name, which have different names on the two types, are set by hand
                // afterwards.
                BeanUtils.copyProperties(content, group);
                group.setIsLocked(content.getIsLock());
                group.setPlanGroupName(content.getGroupName());
                group.setAchievementsPlanId(plan.getAchievementsPlanId());
                planGroupService.save(group);

                // 查询创建人信息
                List<BizUser>createUser = userService.listUserByPositions(new String[]{content.getCreateUser()});

                // 分组类型为1且有关联任务时生成计划任务
                if (content.getGroupType() == 1 && !taskList.isEmpty()) {
                    // Narrows the shared task and index lists to this content's tasks and their
                    // indexes.
                    List<AchievementsTask> smallTasklist = taskList.stream().filter(task -> task.getContentId().equals(content.getContentId())).collect(Collectors.toList());
                    List<String> smallIndexIds = smallTasklist.stream().map(AchievementsTask::getIndexId).collect(Collectors.toList());
                    List<IndexLibrary> smallIndexList = indexLibraryList.stream().filter(index -> smallIndexIds.contains(index.getIndexId())).collect(Collectors.toList());
                    smallTasklist.forEach(task -> {
                        PlanTask planTask = new PlanTask();
                        // Copy order matters: properties copied second from the index overwrite
                        // same-named ones from the task, and the explicit setters below override
                        // both.
                        BeanUtils.copyProperties(task, planTask);
                        // Each task's index must be among the indexes loaded above; otherwise
                        // get() throws NoSuchElementException and the whole opening rolls back.
                        IndexLibrary library = smallIndexList.stream().filter(index -> index.getIndexId().equals(task.getIndexId())).findFirst().get();
                        BeanUtils.copyProperties(library, planTask);
                        planTask.setTaskName(library.getIndexName());
                        planTask.setTaskNature(library.getIndexNature());
                        planTask.setCreateUser(content.getCreateUser());
                        planTask.setPersonLiable(item.getUserId());
                        planTask.setTaskState(0);
                        planTask.setPlanGroupId(group.getPlanGroupId());
                        planTask.setIsEnd(0);
                        planTask.setPersonOrgId(item.getOrganizationId());
                        planTask.setPersonType(objectGroup.getAchievementsType());
                        planTask.setCreateTime(LocalDateTime.now());
                        planTask.setIsSuperiorSee(1);
                        planTask.setCycleTimeType(cycleTime.getCycleTimeType());
                        planTask.setYear(dateDetailed.getYear());
                        planTask.setTimeDescribe(dateDetailed.getTimeDescribe());
                        planTask.setTaskType(library.getIndexType());
                        planTask.setPlanSpeed(0);
                        planTaskService.save(planTask);
                        // Records change handle 0 for the new task; createUser.get(0) requires the
                        // creator lookup to return at least one user, or the call fails and rolls
                        // back.
                        TaskStateChange change=new TaskStateChange();
                        change.setChangeHandle(0);
                        change.setChangeUser(createUser.get(0).getUserId());
                        change.setChangeTime(LocalDateTime.now());
                        change.setPlanTaskId(planTask.getPlanTaskId());
                        taskStateChangeService.save(change);
                        // Adds an unread link for the object's own user on the new task, with news
                        // type 2, unread count 0 and read flag 1.
                        TaskUnreadLink link=new TaskUnreadLink();
                        link.setPlanTaskId(planTask.getPlanTaskId());
                        link.setFollowUser(item.getUserId());
                        link.setNewsType(2);
                        link.setUnreadNum(0);
                        link.setIsRead(1);
                        taskUnreadLinkService.save(link);
                    });
                }
            });
        });
    }
}
