/*
 * Manages the rows that assign a scorer position to a plan group of an achievements plan, together
 * with that scorer's score, score state and submit time. The read methods build lambda query
 * wrappers, either directly or through buildListWrapper for the inherited condition-based list.
 * The save methods, oneAssessKeep and morePeopleKeep, write the posted assess records,
 * add/subtract items and veto data through the sibling services. They then put a weighted group
 * score on the matching assignment row and set its state to 2. submitAssess later moves the rows
 * of the given plans to state 3 and flags their assess records as submitted.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.belvefen.kduck.module.user.UserHodler;
import com.telrifen.core.component.mp.conditions.additional.update.impl.MpLambdaUpdateChainWrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScoreService;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecordService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.dao.GroupAssessUserDao;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUser;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserCondition;
import com.telrifen.pd.jx.module.consumer.groupassessuser.service.GroupAssessUserService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.GroupAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.IndexListModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.IndexPeopleModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.MorePeopleAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.OneVoteVetoModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.UserModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanCondition;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlanService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroupService;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTaskService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanTaskModel;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class GroupAssessUserServiceImpl extends BaseServiceImpl<GroupAssessUserDao, GroupAssessUser> implements GroupAssessUserService {

    /**
     * Of the injected services, planGroupService and planTaskService are used only by
     * morePeopleKeep, to reload groups and tasks for its score recomputation.
     */
    @Autowired
    private AchievementsPlanService achievementsPlanService;

    @Autowired
    private AssessRecordService assessRecordService;

    @Autowired
    private AddSubtractScoreService addSubtractScoreService;

    @Autowired
    private PlanGroupService planGroupService;

    @Autowired
    private PlanTaskService planTaskService;

    @Override
    protected Wrapper<GroupAssessUser> buildListWrapper(QueryCondition condition) {
        // The cast means any other QueryCondition type fails here with a ClassCastException.
        GroupAssessUserCondition c = (GroupAssessUserCondition) condition;
        MpLambdaQueryWrapper<GroupAssessUser> wrapper = new MpLambdaQueryWrapper<>();
        // Each clause is added only when its value is non-null, and the two in clauses only for
        // non-empty lists, so an empty condition lists every row. For example, setting only
        // planGroupId g1 and scorerPosition P gives a match on both columns joined by AND, which
        // is the lookup judgeCanAssess depends on.
        wrapper.eq(StringUtils.checkValNotNull(c.getAchievementsPlanId()),GroupAssessUser::getAchievementsPlanId,c.getAchievementsPlanId())
                .in(c.getAchievementsPlanIds()!=null&&!c.getAchievementsPlanIds().isEmpty(),GroupAssessUser::getAchievementsPlanId,c.getAchievementsPlanIds())
                .eq(StringUtils.checkValNotNull(c.getLevelName()),GroupAssessUser::getLevelName,c.getLevelName())
                .eq(StringUtils.checkValNotNull(c.getPlanGroupId()),GroupAssessUser::getPlanGroupId,c.getPlanGroupId())
                .in(c.getPlanGroupIds()!=null&&!c.getPlanGroupIds().isEmpty(),GroupAssessUser::getPlanGroupId,c.getPlanGroupIds())
                .eq(StringUtils.checkValNotNull(c.getScorerLevelName()),GroupAssessUser::getScorerLevelName,c.getScorerLevelName())
                .eq(StringUtils.checkValNotNull(c.getScorerPosition()),GroupAssessUser::getScorerPosition,c.getScorerPosition())
                .eq(c.getScoreState()!=null,GroupAssessUser::getScoreState,c.getScoreState());
        return wrapper;
    }

    @Override
    public List<GroupAssessUser> listAllNeedAssess(String position) {
        MpLambdaQueryWrapper<GroupAssessUser> wrapper = new MpLambdaQueryWrapper<>(new GroupAssessUser());
        // The inner join drops assignment rows whose plan id has no AchievementsPlan row, and the
        // position filter is attached to the join through onL rather than added as a separate eq
        // clause.
        wrapper.innerJoin(AchievementsPlan.class)
                .on(GroupAssessUser::getAchievementsPlanId,AchievementsPlan::getAchievementsPlanId)
                .onL(GroupAssessUser::getScorerPosition,position)
        ;
        List<GroupAssessUser> groupAssessUsers = getBaseMapper().selectList(wrapper);
        return groupAssessUsers;
    }

    @Override
    public List<AchievementsPlan> listAchievementsPlan(String position, String levelName, String planName, Integer year) {
        MpLambdaQueryWrapper<GroupAssessUser> wrapper = new MpLambdaQueryWrapper<>();
        // Both filters are unconditional, unlike the null-skipping clauses of buildListWrapper.
        wrapper.eq(GroupAssessUser::getScorerPosition,position)
                .eq(GroupAssessUser::getLevelName,levelName)
        ;
        List<GroupAssessUser> groupAssessUserList = getBaseMapper().selectList(wrapper);
        // Returns early so no plan query is built from an empty id list.
        if(groupAssessUserList.isEmpty()){
            return Collections.emptyList();
        }
        // A plan with several groups for this position contributes its id more than once, which is
        // harmless inside the IN list built from planIds.
        List<String> planIds = groupAssessUserList.stream().map(GroupAssessUser::getAchievementsPlanId).collect(Collectors.toList());
        AchievementsPlanCondition planCondition = new AchievementsPlanCondition();
        planCondition.setAchievementsPlanIds(planIds);
        planCondition.setYear(year);
        List<AchievementsPlan> achievementsPlans = achievementsPlanService.list(planCondition);
        // The plan name is matched in memory, exactly and case-sensitively, after the id and year
        // query.
        List<AchievementsPlan> achievementsPlanList = achievementsPlans.stream().filter(item -> item.getPlanName().equals(planName)).collect(Collectors.toList());
        return achievementsPlanList;
    }

    @Override
    public boolean judgeCanAssess(String planGroupId, String position) {
        //当前职位是否需要评分此指标大项
        GroupAssessUserCondition userCondition = new GroupAssessUserCondition();
        // If either argument is null, buildListWrapper omits that clause, so the check then
        // matches on the other value alone.
        userCondition.setScorerPosition(position);
        userCondition.setPlanGroupId(planGroupId);
        List<GroupAssessUser> list = list(userCondition);
        if(list.isEmpty()){
            return false;
        }
        return true;
    }

    /**
     * rollbackFor Exception makes checked exceptions roll back the row updates and the record
     * update together, not only runtime ones.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void submitAssess(String[] achievementsPlanIds, String position) {
        //修改评分状态为已提交
        GroupAssessUserCondition userCondition = new GroupAssessUserCondition();
        userCondition.setAchievementsPlanIds(Arrays.asList(achievementsPlanIds));
        userCondition.setScorerPosition(position);
        List<GroupAssessUser> groupAssessUsers = list(userCondition);
        groupAssessUsers.forEach(groupAssessUser -> {
            // Each row calls LocalDateTime.now() separately, so rows updated in one call can carry
            // slightly different submit times.
            groupAssessUser.setScoreState(3);
            groupAssessUser.setSubmitTime(LocalDateTime.now());
            updateById(groupAssessUser,groupAssessUser.getGroupAssessUserId());
        });
        //将此次任务的所有批量评分设置为已提交
        MpLambdaUpdateChainWrapper<AssessRecord> updateWrapper = new MpLambdaUpdateChainWrapper<>(assessRecordService.getBaseMapper());
        // Bulk update of isSubmit to 1 on every record of the given plans whose scorer column
        // equals the position, the same scorer value under which the records are saved.
        updateWrapper
                .set(AssessRecord::getIsSubmit,1)
                .in(AssessRecord::getAchievementsPlanId,achievementsPlanIds)
                .eq(AssessRecord::getScorer,position)
                .update()
        ;

    }

    @Override
    @Transactional
    public void oneAssessKeep(AchievementsPlan achievementsPlan, List<GroupAssessModel> groupList, String position) {
        //保存每个指标分数
        groupList.forEach(groupAssessModel -> {
            // Models not flagged canAssess are skipped entirely; group types other than 1, 3 and 4
            // fall through all three ifs and save nothing.
            if(groupAssessModel.isCanAssess()){
                PlanGroup planGroup = groupAssessModel.getPlanGroup();
                //评分指标大项
                if(planGroup.getGroupType()==1){
                    //每个指标的评分
                    List<PlanTaskModel> taskModelList = groupAssessModel.getTaskModelList();
                    // Weighted sum where a task weight is a percentage: weights 60 and 40 with
                    // scores 80 and 90 give 80*0.6 + 90*0.4 = 84.0.
                    double countScore = 0;
                    for(PlanTaskModel planTaskModel:taskModelList){
                        AssessRecord assessRecord = planTaskModel.getAssessRecord();
                        // The record is saved as posted, before its score is read for the sum, and
                        // a null score is counted as 0 rather than blocking the total.
                        assessRecordService.updateById(assessRecord,assessRecord.getAssessRecordId());
                        //根据比例得出占分
                        //每项任务分数(加权评分法较简单plan_task的weight字段)
                        double taskweight = planTaskModel.getPlanTask().getWeight()/100.0;
                        double score = planTaskModel.getAssessRecord().getScore()==null?0:planTaskModel.getAssessRecord().getScore();
                        countScore = countScore+(score*taskweight);
                    }
                    //保留两位
                    BigDecimal b = new BigDecimal(countScore);
                    countScore = b.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                    //修改指标站
                    MpLambdaQueryWrapper<GroupAssessUser> wrapper = new MpLambdaQueryWrapper<>();
                    wrapper.eq(StringUtils.checkValNotNull(planGroup.getPlanGroupId()),GroupAssessUser::getPlanGroupId,planGroup.getPlanGroupId())
                            .eq(StringUtils.checkValNotNull(position),GroupAssessUser::getScorerPosition,position)
                    ;
                    // Expects exactly one assignment row for this group and position; MyBatis
                    // selectOne fails when several match, and none yields null.
                    GroupAssessUser groupAssessUser = getBaseMapper().selectOne(wrapper);
                    groupAssessUser.setScorerScore(countScore);
                    groupAssessUser.setScorerUserId(UserHodler.getUserId());
                    // State 2 marks a saved score; submitAssess later moves the row to state 3.
                    groupAssessUser.setScoreState(2);
                    getBaseMapper().updateById(groupAssessUser,groupAssessUser.getGroupAssessUserId());
                }
                //评分指标加扣分项
                if(planGroup.getGroupType()==3){
                    List<AddSubtractScore> addSubtractScoreList = groupAssessModel.getAddSubtractScoreList();
                    addSubtractScoreList.forEach(addSubtractScore -> {
                        addSubtractScoreService.updateById(addSubtractScore,addSubtractScore.getAddSubtractScoreId());
                    });
                }
                //评分指标一票否决
                if(planGroup.getGroupType()==4){
                    OneVoteVetoModel oneVoteVetoModel = groupAssessModel.getOneVoteVetoModel();
                    // The caller's plan object is changed in place and then saved as a whole, so
                    // any other fields it carries are written too.
                    achievementsPlan.setIsVeto(oneVoteVetoModel.getIsVeto());
                    achievementsPlan.setVetoExplain(oneVoteVetoModel.getVetoExplain());
                    achievementsPlanService.updateById(achievementsPlan,achievementsPlan.getAchievementsPlanId());
                }

            }
        });
    }

    @Override
    @Transactional
    public boolean morePeopleKeep(MorePeopleAssessModel model, String position) {
        // Stays true unless some scorable group still has an unscored record; the saves above are
        // kept either way because returning false throws nothing.
        boolean result = true;
        //保存每个人的评分记录
        List<IndexListModel> indexModels = model.getIndexModels();
        for(IndexListModel indexModel:indexModels){
            List<IndexPeopleModel> peopleModels = indexModel.getIndexModels();
            for(IndexPeopleModel peopleModel:peopleModels){
                //可评分
                if(peopleModel.isCanAssess()){
                    AssessRecord assessRecord = peopleModel.getAssessRecord();
                    assessRecordService.updateById(assessRecord,assessRecord.getAssessRecordId());
                }
            }
        }
        if(model.isCanAssess()){
            //保存一票否决信息
            for(OneVoteVetoModel oneVoteVetoModel:model.getOneVoteVetoModelList()){
                // A veto entry is saved only when both flag and explanation are present;
                // copyProperties copies same-named properties, so the plan id must come from the
                // model's own matching property.
                if(oneVoteVetoModel.getIsVeto()!=null&&oneVoteVetoModel.getVetoExplain()!=null){
                    AchievementsPlan plan = new AchievementsPlan();
                    BeanUtils.copyProperties(oneVoteVetoModel,plan);
                    achievementsPlanService.updateById(plan,plan.getAchievementsPlanId());
                }
            }
            //保存加扣分项信息
            for(AddSubtractScore addSubtractScore:model.getAddSubtractScoreList()){
                addSubtractScoreService.updateById(addSubtractScore,addSubtractScore.getAddSubtractScoreId());
            }
        }
        // The recomputation reloads groups, tasks and records from storage instead of using the
        // posted models, so it sees the records saved just above.
        List<String> planIds = model.getUserList().stream().map(UserModel::getAchievementsPlanId).collect(Collectors.toList());
        List<GroupAssessUser> assessUserList = listByPlanIds(planIds, position);
        List<PlanGroup> groupList = planGroupService.listByAchievementsPlanIds(planIds);
        List<PlanTask> taskList = planTaskService.listByPlanGroupIds(groupList.stream().map(PlanGroup::getPlanGroupId).collect(Collectors.toList()));
        // Tasks with a subject id are left out, so they count neither toward the weighted total
        // nor as missing scores.
        taskList = taskList.stream().filter(item-> item.getSubjectId()==null||"".equals(item.getSubjectId())).collect(Collectors.toList());
        List<AssessRecord> recordList = assessRecordService.listByTaskIds(taskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList()), position);
        //判断能否保存总评分
        for(String planId:planIds){
            List<PlanGroup> planGroupList = groupList.stream()
                    .filter(item-> item.getAchievementsPlanId().equals(planId) && item.getGroupType()==1)
                    .collect(Collectors.toList());
            for(PlanGroup planGroup:planGroupList){
                List<GroupAssessUser> groupAssessUserList = assessUserList.stream().filter(item -> item.getPlanGroupId().equals(planGroup.getPlanGroupId())).collect(Collectors.toList());
                if(groupAssessUserList.isEmpty()){
                    //当前指标并无此职级需要进行评分
                    continue;
                }
                //当前指标大项的所有指标小项
                List<PlanTask> planTaskList = taskList.stream().filter(item -> item.getPlanGroupId().equals(planGroup.getPlanGroupId())).collect(Collectors.toList());
                //当前指标大项的所有指标小项权重 key是id value是权重
                Map<String, Integer> planTaskMap = planTaskList.stream().collect(Collectors.toMap(PlanTask::getPlanTaskId, PlanTask::getWeight));
                //当前指标大项的所有指标小项id
                List<String> planTaskIds = planTaskList.stream().map(PlanTask::getPlanTaskId).collect(Collectors.toList());
                //当前指标大项所有小项评分记录的集合
                List<AssessRecord> assessRecordList = recordList.stream().filter(item -> planTaskIds.contains(item.getPlanTaskId())).collect(Collectors.toList());
                //小项为空的集合
                List<AssessRecord> noScoreList = assessRecordList.stream().filter(item -> item.getScore() == null).collect(Collectors.toList());
                // One unscored record leaves this group's row untouched and makes the whole call
                // return false, while the loop goes on to the remaining groups.
                if (!noScoreList.isEmpty()) {
                    result = false;
                    continue;
                }
                //计算总分
                double countScore = 0;
                for (AssessRecord assessRecord : assessRecordList) {
                    //根据比例得出占分
                    //每项任务分数(加权评分法较简单plan_task的weight字段)
                    double taskweight = planTaskMap.get(assessRecord.getPlanTaskId()) / 100.0;
                    double score = assessRecord.getScore();
                    countScore = countScore + (score * taskweight);
                }
                // Only the first matching row gets the score; with a non-empty position the rows
                // are already limited to that position by listByPlanIds.
                GroupAssessUser groupAssessUser = groupAssessUserList.get(0);
                //最终分数
                groupAssessUser.setScorerScore(countScore);
                groupAssessUser.setScorerUserId(UserHodler.getUserId());
                groupAssessUser.setScoreState(2);
                updateById(groupAssessUser,groupAssessUser.getGroupAssessUserId());
            }
        }
        return result;
    }

    @Override
    public List<GroupAssessUser> listByPlanIds(List<String> planIds, String position) {
        // The in clause below is unconditional, so an empty list returns early instead of
        // producing an empty IN.
        if(planIds.isEmpty()){
            return Collections.emptyList();
        }
        MpLambdaQueryWrapper<GroupAssessUser> wrapper = new MpLambdaQueryWrapper<>();
        // A null or empty position drops the scorer filter, returning the rows of every scorer on
        // those plans.
        wrapper.in(GroupAssessUser::getAchievementsPlanId,planIds)
                .eq(position!=null&&!"".equals(position),GroupAssessUser::getScorerPosition,position)
        ;
        return getBaseMapper().selectList(wrapper);
    }

    @Override
    public List<GroupAssessUser> listByPlanGroupIds(List<String> groupIds) {
        // Returns early for the same reason as listByPlanIds, since the in clause has no guard.
        if(groupIds.isEmpty()){
            return Collections.emptyList();
        }
        MpLambdaQueryWrapper<GroupAssessUser> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.in(GroupAssessUser::getPlanGroupId,groupIds);
        return getBaseMapper().selectList(wrapper);
    }

    @Override
    public List<GroupAssessUser> listByPlanGroupIdsGroupTime(List<String> groupIds, Integer scoreState) {
        if(groupIds.isEmpty()){
            return Collections.emptyList();
        }
        MpLambdaQueryWrapper<GroupAssessUser> wrapper = new MpLambdaQueryWrapper<>();
        // Rows in the given groups and state are grouped by submit time, so rows that share a
        // submit time form one group in the query result.
        wrapper.in(GroupAssessUser::getPlanGroupId,groupIds).eq(GroupAssessUser::getScoreState,scoreState)
        .groupBy(GroupAssessUser::getSubmitTime)
        ;
        return getBaseMapper().selectList(wrapper);
    }
}
