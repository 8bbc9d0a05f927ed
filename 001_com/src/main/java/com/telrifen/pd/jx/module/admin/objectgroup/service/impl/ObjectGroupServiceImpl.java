/*
 * Adds object-group logic on top of the generic base service. Paged and list queries are narrowed
 * by achievementsType, and getListByName matches a name exactly. Creation saves the group and then
 * generates its cycles in one transaction. Deletion removes dependent rows before the rows they
 * hang from, ending with the groups, and aborts if any date detail is enabled. The other methods
 * set the enable state and the two configuration flags.
 */
package com.telrifen.pd.jx.module.admin.objectgroup.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentCondition;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalProcessService;
import com.telrifen.pd.jx.module.admin.assesslevelplan.service.AssessLevelPlanService;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecord;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateMassRecordService;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObject;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectCondition;
import com.telrifen.pd.jx.module.admin.intragroupobject.service.IntragroupObjectService;
import com.telrifen.pd.jx.module.admin.objectgroup.dao.ObjectGroupDao;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupCondition;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.Assert;

/**
 * description：目标集服务接口实现
 */
@Service
public class ObjectGroupServiceImpl extends BaseServiceImpl<ObjectGroupDao, ObjectGroup> implements ObjectGroupService {

    @Autowired
    private CycleTimeService cycleTimeService;

    @Autowired
    private IntragroupObjectService intragroupObjectService;

    @Autowired
    private DateDetailedService dateDetailedService;

    @Autowired
    private DateMassRecordService dateMassRecordService;

    @Autowired
    private AchievementsContentService achievementsContentService;

    @Autowired
    private ApprovalProcessService approvalProcessService;

    @Autowired
    private AssessRelationPlanService assessRelationPlanService;

    @Autowired
    private AssessLevelPlanService assessLevelPlanService;

    @Override
    protected Wrapper<ObjectGroup> buildPageWrapper(QueryCondition condition) {
        // A null condition means there is no group-specific filter, so the base class builds the
        // wrapper.
        if (condition == null) {
            return super.buildPageWrapper(condition);
        }
        // Any non-null condition must be an ObjectGroupCondition, otherwise this cast throws
        // ClassCastException.
        ObjectGroupCondition c = (ObjectGroupCondition) condition;
        MpLambdaQueryWrapper<ObjectGroup> queryWrapper = new MpLambdaQueryWrapper<>();
        //成果集维度不为空时按其查询
        queryWrapper.eq(c.getAchievementsType() != null, ObjectGroup::getAchievementsType, c.getAchievementsType());
        return queryWrapper;
    }

    /**
     * Unlike the page builder, this one filters only when achievementsType is positive. With a
     * value of 0, the page query adds achievementsType = 0, while the list query returns every
     * group.
     */
    @Override
    protected Wrapper<ObjectGroup> buildListWrapper(QueryCondition condition) {
        if (condition == null) {
            return super.buildListWrapper(condition);
        }
        ObjectGroupCondition c = (ObjectGroupCondition) condition;
        MpLambdaQueryWrapper<ObjectGroup> queryWrapper = new MpLambdaQueryWrapper<>();
        //成果集维度大于0时返回查询
        queryWrapper.eq(c.getAchievementsType() != null && c.getAchievementsType() > 0, ObjectGroup::getAchievementsType, c.getAchievementsType());
        return queryWrapper;
    }

    @Override
    public List<ObjectGroup> getListByName(String groupName) {
        MpLambdaQueryWrapper<ObjectGroup> queryWrapper = new MpLambdaQueryWrapper<>();
        queryWrapper.eq(ObjectGroup::getGroupName, groupName);
        return this.getBaseMapper().selectList(queryWrapper);
    }

    /**
     * The id passed to cycle generation is read after save. Because both steps share the
     * transaction, a runtime exception while generating cycles also rolls back the inserted group.
     */
    @Override
    @Transactional
    public void addObjectGroup(ObjectGroup objectGroup) {
        //保存目标集
        this.save(objectGroup);
        //生成目标集周期
        cycleTimeService.generageCycleTime(objectGroup.getObjectGroupId());
    }

    /**
     * Deletes from the bottom up so that no child row outlives its parent. The id lists gathered
     * in steps 1 to 3 drive every later delete, and the group rows go last.
     */
    @Override
    @Transactional
    public void delObjectGroup(List<String> ids) {
        //1.删除目标集时先删除周期时间
        List<CycleTime> cycleList = cycleTimeService.listByObjectGroupIds(ids);
        List<String> cycleIds = cycleList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        //2.删除周期时间时，先删除日期明细
        List<DateDetailed> dateDetailedList = dateDetailedService.listByCycleTimeIds(cycleIds);
        List<String> detaDetailedIds = dateDetailedList.stream().map(DateDetailed::getDateDetailedId).collect(Collectors.toList());
        //若现有日期明细包含生效周期，则不能删除
        dateDetailedList.forEach(item -> Assert.isTrue(item.getIsEnable() != 1, "删除失败，有活动中的时间周期"));
        //3.删除日期明细时，先删除成果内容
        AchievementsContentCondition contentCondition = new AchievementsContentCondition();
        // Contents are found through the cycle ids, not the detail ids, so every content under the
        // groups' cycles is included.
        contentCondition.setCycleTimeIds(cycleIds);
        List<AchievementsContent> contentList = achievementsContentService.list(contentCondition);
        List<String> contentIds = contentList.stream().map(AchievementsContent::getContentId).collect(Collectors.toList());

        // Relations that reference the contents are deleted before the contents. Each empty-list
        // guard in this method skips its call when there is nothing to remove.
        if(!contentIds.isEmpty()) {
            //删除成果内容关联
            assessRelationPlanService.deleteByContentIDs(contentIds);
            //删除成果内容
            achievementsContentService.delAchievementsContent(contentIds);
        }

        //4.清空日期明细与关联人员集合的关系
        List<DateMassRecord> dateMassRecordList = dateMassRecordService.listByDateDetailedIds(detaDetailedIds);
        // Mass records are keyed by the detail ids captured in step 2, so they are removed here,
        // before the details themselves are removed in step 5.
        List<String> dateMassRecordIds = dateMassRecordList.stream().map(DateMassRecord::getMassRecordId).collect(Collectors.toList());
        if(!dateMassRecordIds.isEmpty()) {
            dateMassRecordService.removeByIds(dateMassRecordIds);
        }

        //5.删除日期明细
        if(!detaDetailedIds.isEmpty()) {
            dateDetailedService.removeByIds(detaDetailedIds);
        }

        // Level plans are deleted with one call per cycle id, while approvals and cycles take the
        // whole list. Both run before the cycles are removed.
        if(!cycleIds.isEmpty()) {
            //删除留存的考核级别以及明细
            cycleIds.forEach(cycleId -> assessLevelPlanService.deleteAssessLevelPlan(cycleId));

            //删除周期的审批流程
            approvalProcessService.deleteByCycleTimeIDs(cycleIds);

            //6.删除周期时间
            cycleTimeService.removeByIds(cycleIds);
        }

        //7.删除组内对象
        IntragroupObjectCondition condition = new IntragroupObjectCondition();
        // Intragroup objects are found by group ids, so groups without cycles still lose their
        // members before the groups are removed last.
        condition.setObjectGroupIds(ids);
        List<IntragroupObject> list = intragroupObjectService.list(condition);
        List<String> objectIds = list.stream().map(IntragroupObject::getIntragroupObjectId).collect(Collectors.toList());
        if(!objectIds.isEmpty()) {
            intragroupObjectService.removeByIds(objectIds);
        }

        //8.删除目标集
        removeByIds(ids);
    }

    /**
     * Builds an entity that carries only groupUseState and passes the id separately. The state is
     * written as given; the GROUP_USE_STATE codes run from 0 to 3.
     */
    @Override
    public void updateGroupUseState(String objectGroupId, int state) {
        ObjectGroup group = new ObjectGroup();
        group.setGroupUseState(state);
        this.updateById(group, objectGroupId);
    }

    @Override
    public void updateIsConfigApproval(String objectGroupId) {
        ObjectGroup group = this.getById(objectGroupId);
        // The group must exist and carry a non-null flag, because this comparison unboxes the
        // Integer. The row is written only when the flag is 2 (no), so calls after the first
        // change nothing.
        if(group.getIsConfigApproval() == ObjectGroup.IS_CONFIG_APPROVAL_NO) {
            group.setIsConfigApproval(ObjectGroup.IS_CONFIG_APPROVAL_YES);
            this.updateById(group, objectGroupId);
        }
    }

    @Override
    public void updateIsConfigLevel(String objectGroupId) {
        ObjectGroup group = this.getById(objectGroupId);
        // Follows the same pattern for the level flag: a value of 2 becomes 1 and is saved, while
        // 1 or any other value leaves the row untouched.
        if(group.getIsConfigLevel() == ObjectGroup.IS_CONFIG_LEVEL_NO) {
            group.setIsConfigLevel(ObjectGroup.IS_CONFIG_LEVEL_YES);
            this.updateById(group, objectGroupId);
        }
    }
}
