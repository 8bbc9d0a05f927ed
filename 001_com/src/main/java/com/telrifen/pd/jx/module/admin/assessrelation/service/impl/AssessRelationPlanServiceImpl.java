/*
 * Builds and maintains the links between achievement contents and assessment plans.
 * buildListWrapper turns an AssessRelationPlanCondition into a MyBatis-Plus query wrapper for
 * condition-based listing. listAssessRelation walks an object group's cycle times, then their
 * contents, relation plans and plan names, and groups the result per cycle time.
 * saveOrUpdateAssessRelation inserts or updates relation plans, clears exception rows tied to
 * updated ones, and may advance the owning object group's use state. deleteByContentIDs removes
 * relation plans by content ID.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentCondition;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlan;
import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.dao.AssessRelationPlanDao;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanCondition;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanException;
import com.telrifen.pd.jx.module.admin.assessrelation.service.UserPlanExceptionService;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.AchievementsRelaModel;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.AssessRelationListModel;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AssessRelationPlanServiceImpl extends BaseServiceImpl<AssessRelationPlanDao, AssessRelationPlan> implements AssessRelationPlanService {


    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private AchievementsContentService achievementsContentService;

    @Autowired
    private AssessPlanService assessPlanService;

    @Autowired
    private UserPlanExceptionService userPlanExceptionService;

    @Autowired
    private ObjectGroupService objectGroupService;

    @Override
    protected Wrapper<AssessRelationPlan> buildListWrapper(QueryCondition condition) {
        // The cast assumes callers pass an AssessRelationPlanCondition; any other QueryCondition
        // type throws ClassCastException.
        AssessRelationPlanCondition c = (AssessRelationPlanCondition) condition;
        MpLambdaQueryWrapper<AssessRelationPlan> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter is added only when its value is present: a null or empty ID, or a null or
        // empty list, adds no condition, and the conditions that are added are combined with AND.
        return wrapper.eq(StringUtils.checkValNotNull(c.getAssessPlanId()), AssessRelationPlan::getAssessPlanId, c.getAssessPlanId())
                .in(c.getAssessPlanIds() != null && !c.getAssessPlanIds().isEmpty(), AssessRelationPlan::getAssessPlanId, c.getAssessPlanIds())
                .eq(StringUtils.checkValNotNull(c.getContentId()), AssessRelationPlan::getContentId, c.getContentId())
                .in(c.getContentIds() != null && !c.getContentIds().isEmpty(), AssessRelationPlan::getContentId, c.getContentIds());
    }

    @Override
    public List<AssessRelationListModel> listAssessRelation(String objectGroupId) {
        // The same condition object is reused for both cycle time queries, so the group and
        // enabled filters carry over and only the time type changes.
        CycleTimeCondition condition = new CycleTimeCondition();
        condition.setObjectGroupId(objectGroupId);
        condition.setTimeDeType(1);
        condition.setIsEnable(1);
        List<CycleTime> planlist = cycleTimeService.list(condition);

        // Rerun with time type 2, then collect the cycleTimeType values found there.
        condition.setTimeDeType(2);
        List<CycleTime> relationlist = cycleTimeService.list(condition);
        List<Integer> typeList = relationlist.stream().map(item -> item.getCycleTimeType()).collect(Collectors.toList());

        // Keep only type-1 cycle times whose cycleTimeType also appears among the type-2 ones; for
        // example, type-1 entries of types 1, 2 and 3 checked against type-2 types 2 and 3 leave
        // the entries of types 2 and 3.
        List<CycleTime> planlistnew = planlist.stream().filter(item -> typeList.contains(item.getCycleTimeType())).collect(Collectors.toList());

        List<String> cycleTimeIds = planlistnew.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        AchievementsContentCondition acCondition = new AchievementsContentCondition();
        acCondition.setCycleTimeIds(cycleTimeIds);
        List<AchievementsContent> acList = achievementsContentService.list(acCondition);

        List<String> contentIDs = acList.stream().map(AchievementsContent::getContentId).collect(Collectors.toList());
        AssessRelationPlanCondition relationPlanCondition = new AssessRelationPlanCondition();
        relationPlanCondition.setContentIds(contentIDs);
        List<AssessRelationPlan> relationPlans = list(relationPlanCondition);
        List<String> assessPlanIDs  = relationPlans.stream().map(AssessRelationPlan::getAssessPlanId).collect(Collectors.toList());
        Collection<AssessPlan> assessPlans = new ArrayList<>();
        // The plan lookup is skipped when there are no plan IDs, which leaves assessPlans as an
        // empty list so the name matching below finds nothing.
        if (!assessPlanIDs.isEmpty()){
            assessPlans = assessPlanService.listByIds(assessPlanIDs);
        }

        List<AchievementsRelaModel> relaModels = new ArrayList<>();
        for (AchievementsContent item:acList){
            AchievementsRelaModel relaModel = new AchievementsRelaModel();
            relaModel.setAchievementsContent(item);
            // Matching is a linear scan: the first relation plan with the same content ID is used,
            // or null if none matches; the content's ID must not be null or equals throws.
            AssessRelationPlan assessRelationPlan =relationPlans.stream().filter(entity -> item.getContentId().equals(entity.getContentId())).findFirst().orElse(null);
            relaModel.setAssessRelationPlan(assessRelationPlan);
            // A plan name is set only when the relation has a non-empty plan ID and that plan was
            // loaded; otherwise the name stays unset.
            if (assessRelationPlan != null && assessRelationPlan.getAssessPlanId() != null && !"".equals(assessRelationPlan.getAssessPlanId())){
                AssessPlan plan = assessPlans.stream().filter(assessPlan -> assessRelationPlan.getAssessPlanId().equals(assessPlan.getAssessPlanId())).findFirst().orElse(null);
                if (plan != null){
                    relaModel.setAssessPlanName(plan.getAssessPlanName());
                }
            }
            relaModels.add(relaModel);
        }

        List<AssessRelationListModel> modelList = new ArrayList<>();
        // Builds one model per kept cycle time, in query order, holding the content models whose
        // content belongs to that cycle time; a cycle time without contents gets an empty list.
        planlistnew.forEach(cycleTime -> {
            AssessRelationListModel model = new AssessRelationListModel();
            model.setCycleTimeId(cycleTime.getCycleTimeId());
            model.setCycleTimeType(cycleTime.getCycleTimeType());
            model.setAchievementsContent(relaModels.stream().filter(item -> cycleTime.getCycleTimeId().equals(item.getAchievementsContent().getCycleTimeId())).collect(Collectors.toList()));
            modelList.add(model);
        });
        return modelList;
    }

    /**
     * contentIds must not be null, because isEmpty is called on it before anything else.
     */
    @Transactional
    @Override
    public void deleteByContentIDs(List<String> contentIds) {
        // 没有内容ID时不删除，避免无条件删除全部数据
        if (contentIds.isEmpty()) {
            return;
        }
        MpLambdaQueryWrapper<AssessRelationPlan> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.in(!contentIds.isEmpty(), AssessRelationPlan::getContentId, contentIds);
        // Deletes every relation plan whose content ID is in the list.
        this.remove(wrapper);
    }

    @Override
    public List<AssessRelationPlan> listByContentIds(List<String> contentIds) {
        // Builds a condition with only the content IDs set and hands it to the condition-based
        // list.
        AssessRelationPlanCondition c = new AssessRelationPlanCondition();
        c.setContentIds(contentIds);
        return this.list(c);
    }

    /**
     * Runs in one transaction, so under Spring's default rules a runtime exception, such as a
     * missing content, cycle time or group below, rolls back the saves, updates and removals
     * already made.
     */
    @Transactional
    @Override
    public void saveOrUpdateAssessRelation(List<AssessRelationPlan> assessRelationPlans) {
        //根据relationID更新/保存数据 userException也删除
        assessRelationPlans.forEach(assessRelationPlan -> {
            // A null or empty relation plan ID marks a new row, which is inserted; otherwise the
            // row is updated by that ID.
            if (!StringUtils.checkValNotNull(assessRelationPlan.getAssessRelationPlanId())){
                this.save(assessRelationPlan);
            }else{
                updateById(assessRelationPlan,assessRelationPlan.getAssessRelationPlanId());
                MpLambdaQueryWrapper<UserPlanException> wrapper = new MpLambdaQueryWrapper<>();
                wrapper.eq(StringUtils.checkValNotNull(assessRelationPlan.getAssessRelationPlanId()), UserPlanException::getAssessRelationPlanId, assessRelationPlan.getAssessRelationPlanId());
                // Only the update path removes exception rows, and only those keyed by the updated
                // relation plan ID.
                userPlanExceptionService.remove(wrapper);
            }
        });

        if (!assessRelationPlans.isEmpty()){
            // Only the first plan's content is followed to its cycle time and object group, so the
            // state change applies to that one group; each getById result is dereferenced without
            // a null check.
            AchievementsContent content = achievementsContentService.getById(assessRelationPlans.get(0).getContentId());
            CycleTime cycleTime = cycleTimeService.getById(content.getCycleTimeId());
            ObjectGroup group = objectGroupService.getById(cycleTime.getObjectGroupId());
            // A group in use state 2 is moved to state 3; groups in any other state are left
            // unchanged.
            if (group.getGroupUseState() == 2){
                objectGroupService.updateGroupUseState(group.getObjectGroupId(),3);
            }
        }

    }
}
