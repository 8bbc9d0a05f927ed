/*
 * Keeps assessment level plans stored per cycle time. buildListWrapper turns an
 * AssessLevelPlanCondition into query filters joined with AND, and listByCycleTimeIds reaches it
 * through list. addOrUpdatePlan takes the month, season and year maps the controller builds and
 * replaces the stored plans of every cycle time they carry. It then marks the object groups whose
 * isConfigLevel is 2 through ObjectGroupService. deleteAssessLevelPlan and addAssessLevelPlan
 * remove or create the plans of a single cycle time id.
 */
package com.telrifen.pd.jx.module.admin.assesslevelplan.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assesslevelplan.dao.AssessLevelPlanDao;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlan;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanCondition;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.assesslevelplan.web.model.AssessLevelPlanModel;
import com.telrifen.pd.jx.module.admin.assesslevelplan.web.model.LevelPlanListModel;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AssessLevelPlanServiceImpl extends BaseServiceImpl<AssessLevelPlanDao, AssessLevelPlan> implements AssessLevelPlanService {

    @Autowired
    private ObjectGroupService objectGroupService;

    @Override
    protected Wrapper<AssessLevelPlan> buildListWrapper(QueryCondition condition) {
        // The cast assumes callers pass an AssessLevelPlanCondition; any other QueryCondition type
        // raises ClassCastException here.
        AssessLevelPlanCondition c = (AssessLevelPlanCondition)condition;

        MpLambdaQueryWrapper<AssessLevelPlan> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter is added only when its value is present, so a condition holding only
        // cycleTimeIds [c1, c2] matches just the plans whose cycle time id is c1 or c2.
        wrapper
                .eq(StringUtils.checkValNotNull(c.getComputePlanId()),AssessLevelPlan::getComputePlanId,c.getComputePlanId())
                .in(!c.getComputePlanIds().isEmpty(),AssessLevelPlan::getComputePlanId,c.getComputePlanIds())
                .in(!c.getCycleTimeIds().isEmpty(),AssessLevelPlan::getCycleTimeId,c.getCycleTimeIds())
                .eq(StringUtils.checkValNotNull(c.getCycleTimeId()),AssessLevelPlan::getCycleTimeId,c.getCycleTimeId())
        ;
        return wrapper;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addOrUpdatePlan(AssessLevelPlanModel model){
        Map<String, LevelPlanListModel> monthMap = model.getMonthMap();
        Map<String, LevelPlanListModel> seasonMap = model.getSeasonMap();
        Map<String, LevelPlanListModel>  yearMap = model.getYearMap();

        // Null map values are groups the controller found no cycle time for, so they are dropped
        // before merging; e.g. monthMap {g1: A, g2: null} plus seasonMap {g1: B} and an empty
        // yearMap gives [A, B].
        Collection<LevelPlanListModel> levelPlanList =  monthMap.values().stream().filter(Objects::nonNull).collect(Collectors.toList());
        levelPlanList.addAll(seasonMap.values().stream().filter(Objects::nonNull).collect(Collectors.toList()));
        levelPlanList.addAll(yearMap.values().stream().filter(Objects::nonNull).collect(Collectors.toList()));
        // These ids decide which stored plans are replaced, so each entry kept above must carry a
        // cycle time.
        List<String> cycleTimeIds = levelPlanList.stream().map(item->item.getCycleTime().getCycleTimeId()).collect(Collectors.toList());
        // Replace existing plans of the submitted cycle times
        MpLambdaQueryWrapper<AssessLevelPlan> wrapper=new MpLambdaQueryWrapper<>();
        // Skipping remove when no cycle time was submitted keeps a wrapper without any condition
        // from reaching remove.
        if (!cycleTimeIds.isEmpty()) {
            wrapper.in(!cycleTimeIds.isEmpty(),AssessLevelPlan::getCycleTimeId,cycleTimeIds);
            remove(wrapper);
        }

        // Deleting before saving inside one transaction that rolls back on any exception means a
        // failed save leaves the earlier plans of those cycle times in place.
        List<AssessLevelPlan>  assessLevelPlans = levelPlanList.stream().map(levelPlanListModel -> levelPlanListModel.getAssessLevelPlan()).collect(Collectors.toList());
        assessLevelPlans.forEach(assessLevelPlan -> {
            save(assessLevelPlan);
        });

        List<ObjectGroup> objectGroupList = model.getObjectGroupList();
        if (objectGroupList !=null && !objectGroupList.isEmpty()){
            objectGroupList.forEach(group->{
                // Only groups flagged 2 are passed to updateIsConfigLevel; groups with any other
                // value are left untouched.
                if (group.getIsConfigLevel() == 2){
                    objectGroupService.updateIsConfigLevel(group.getObjectGroupId());
                }
            });

        }

    }

    @Override
    @Transactional
    public void addAssessLevelPlan(String cycleTimeId){
        // Creates a plan holding only its cycle time id, with every other field at its default.
        AssessLevelPlan assessLevelPlan = new AssessLevelPlan();

        assessLevelPlan.setCycleTimeId(cycleTimeId);
        save(assessLevelPlan);
    }

    @Transactional
    @Override
    public void deleteAssessLevelPlan(String cycleTimeId) {
        // A null cycle time id returns at once, so remove is never called without a cycle time
        // filter.
        if (!StringUtils.checkValNotNull(cycleTimeId)) {
            return;
        }
        MpLambdaQueryWrapper<AssessLevelPlan> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(StringUtils.checkValNotNull(cycleTimeId),AssessLevelPlan::getCycleTimeId,cycleTimeId);
        this.remove(wrapper);
    }

    @Override
    public List<AssessLevelPlan> listByCycleTimeIds(List<String> cycleTimeIds) {
        // Goes through buildListWrapper, where an empty list adds no cycle time filter at all.
        AssessLevelPlanCondition c = new AssessLevelPlanCondition();
        c.setCycleTimeIds(cycleTimeIds);
        return this.list(c);
    }
}
