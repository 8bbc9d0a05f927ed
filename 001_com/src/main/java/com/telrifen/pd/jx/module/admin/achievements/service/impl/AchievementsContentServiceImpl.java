/*
 * Manages assessment contents grouped by cycle time and keeps their tasks, assessment-relation
 * plans and object-group use state in step with them. listCycleContent starts from a group's
 * enabled cycles and loads the contents of those cycles. It attaches tasks to group-type-1
 * contents and the referenced group names to group-type-2 contents, then buckets the contents per
 * cycle. Deleting, saving and copying run in transactions. Saving a cycle first drops all of that
 * cycle's tasks and then re-inserts the submitted ones. Copy and clear check their preconditions
 * with Assert before they change any rows. Every this.list call here is filtered by
 * buildListWrapper.
 */
package com.telrifen.pd.jx.module.admin.achievements.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.login.service.LoginUser;
import com.telrifen.pd.jx.module.admin.achievements.dao.AchievementsContentDao;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentCondition;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTaskService;
import com.telrifen.pd.jx.module.admin.achievements.web.model.AchievementsContentModel;
import com.telrifen.pd.jx.module.admin.achievements.web.model.ContentTaskModel;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlanService;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTime;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeCondition;
import com.telrifen.pd.jx.module.admin.cycletime.service.CycleTimeService;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailed;
import com.telrifen.pd.jx.module.admin.cycletime.service.DateDetailedService;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroup;
import com.telrifen.pd.jx.module.admin.objectgroup.service.ObjectGroupService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.modelmapper.internal.util.Assert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AchievementsContentServiceImpl extends BaseServiceImpl<AchievementsContentDao, AchievementsContent> implements AchievementsContentService {

    @Autowired
    private CycleTimeService cycleTimeService;
    @Autowired
    private AchievementsTaskService achievementsTaskService;
    @Autowired
    private ObjectGroupService objectGroupService;
    @Autowired
    private AssessRelationPlanService assessRelationPlanService;
    @Autowired
    private DateDetailedService dateDetailedService;

    /**
     * Each clause is added only when its guard is true, so a null or empty cycle id, or a null or
     * empty id list, adds no filter at all. If both are set, the cycle id must equal the single id
     * and also be in the list. A null condition falls back to the base wrapper.
     */
    @Override
    protected Wrapper<AchievementsContent> buildListWrapper(QueryCondition condition) {
        if(condition==null) return super.buildListWrapper(condition);
        // The condition must be an AchievementsContentCondition; any other QueryCondition fails
        // this cast with ClassCastException.
        AchievementsContentCondition c =(AchievementsContentCondition) condition;
        MpLambdaQueryWrapper<AchievementsContent> wrapper = new MpLambdaQueryWrapper<>();
        wrapper.eq(c.getCycleTimeId()!=null&&!"".equals(c.getCycleTimeId()), AchievementsContent::getCycleTimeId,c.getCycleTimeId())
                .in(c.getCycleTimeIds()!=null&&!c.getCycleTimeIds().isEmpty(),AchievementsContent::getCycleTimeId,c.getCycleTimeIds());
        return wrapper;
    }

    @Override
    public List<AchievementsContentModel> listCycleContent(String objectGroupId) {
        //获取周期
        CycleTimeCondition condition = new CycleTimeCondition();
        condition.setObjectGroupId(objectGroupId);
        // Only cycles with timeDeType 1 and isEnable 1 of the group are used. The result has one
        // model per such cycle, and a cycle without contents gets an empty list.
        condition.setTimeDeType(1);
        condition.setIsEnable(1);
        List<CycleTime> list = cycleTimeService.list(condition);
        List<String> cycleTimeIds = list.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        //获取绩效评估内容
        AchievementsContentCondition acCondition = new AchievementsContentCondition();
        acCondition.setCycleTimeIds(cycleTimeIds);
        List<AchievementsContent> acList = this.list(acCondition);
        //设置任务
        List<String> contentIds = acList.stream().filter(content -> content.getGroupType()==1).map(AchievementsContent::getContentId).collect(Collectors.toList());
        // Only group type 1 contents are asked for tasks. The loop below still assigns a list to
        // every content, so contents of other types end up with an empty task list.
        List<AchievementsTask> taskList = achievementsTaskService.listByContentIds(contentIds);
        for (AchievementsContent content : acList) {
            // Tasks are matched by calling equals on their own contentId, so every returned task
            // must have a non-null contentId.
            content.setAchievementsTaskList(taskList.stream().filter(task-> task.getContentId().equals(content.getContentId())).collect(Collectors.toList()));
        }
        //获取引用的内容类型绩效评估内容并且objectId不为空，设置被引用名称
        List<AchievementsContent> quoteContentList = acList.stream().filter(item -> item.getGroupType() == 2 && item.getObjectId()!=null).collect(Collectors.toList());
        // Type 2 contents refer to another object group through objectId; type 2 contents with a
        // null objectId get no name.
        List<String> quoteObjectIds = quoteContentList.stream().map(AchievementsContent::getObjectId).collect(Collectors.toList());
        //如果引用对象id集合不为空，设置被引用分组名称
        if(!quoteObjectIds.isEmpty()){
            // A single batch lookup fetches all referenced groups, and each content is then
            // matched against them by id in memory.
            List<ObjectGroup> groupList = objectGroupService.listByIds(quoteObjectIds).stream().collect(Collectors.toList());
            quoteContentList.forEach(item->{
                Optional<ObjectGroup> findFirst = groupList.stream().filter(group -> group.getObjectGroupId().equals(item.getObjectId())).findFirst();
                if(findFirst.isPresent()){ //防止未找到引用对象
                    item.setObjectName(findFirst.get().getGroupName());
                }
            });

        }
        //返回前端对象
        List<AchievementsContentModel> modelList = new ArrayList<>();
        // The output follows the order of the cycle query, not the order of the contents.
        list.forEach(item->{
            AchievementsContentModel model = new AchievementsContentModel();
            model.setCycleTimeId(item.getCycleTimeId());
            model.setCycleTimeType(item.getCycleTimeType());
            model.setAchievementsContent(acList.stream().filter(entity-> item.getCycleTimeId().equals(entity.getCycleTimeId())).collect(Collectors.toList()));
            modelList.add(model);
        });
        return modelList;
    }

    /**
     * Tasks are removed before their contents. Both removals share one transaction, so a runtime
     * exception in either step rolls back both.
     */
    @Override
    @Transactional
    public void delAchievementsContent(List<String> ids) {
        //移除任务
        List<AchievementsTask> achievementsTaskList = achievementsTaskService.listByContentIds(ids);
        List<String> taskIds = achievementsTaskList.stream().map(AchievementsTask::getAchievementsTaskId).collect(Collectors.toList());
        achievementsTaskService.removeByIds(taskIds);
        //移除内容
        this.removeByIds(ids);
    }

    /**
     * 处理内容/任务，无Id为新增
     * @param model 内容任务模型
     */
    @Override
    @Transactional
    public void handleContentTask(ContentTaskModel model, LoginUser user) {
        //更新分组使用状态
        CycleTime cycleTime = cycleTimeService.getById(model.getCycleTimeId());
        // The cycle and its object group must exist, because both lookups are dereferenced without
        // null checks.
        ObjectGroup group = objectGroupService.getById(cycleTime.getObjectGroupId());
        // A group with use state 1 is moved to state 2; any other state is left unchanged.
        if(group.getGroupUseState()==1){
            //更新使用状态
            objectGroupService.updateGroupUseState(group.getObjectGroupId(),2);
        }
        //移除任务
        achievementsTaskService.delByCycleTime(model.getCycleTimeId());
        // 删除内容
        if(model.getDelContentIds()!=null&&model.getDelContentIds().length>0){
            //移除评估关联
            MpLambdaQueryWrapper<AssessRelationPlan> queryWrapper = new MpLambdaQueryWrapper<>();
            // Relation plans that point at the deleted contents are removed before the contents
            // themselves.
            queryWrapper.in(AssessRelationPlan::getContentId,model.getDelContentIds());
            assessRelationPlanService.remove(queryWrapper);
            //移除内容
            this.removeByIds(Arrays.asList(model.getDelContentIds()));
        }
        //处理内容
        if(model.getAchievementsContent()!=null&&!model.getAchievementsContent().isEmpty()){
            // All tasks of this cycle were already deleted above. Every task in the request is
            // therefore inserted again with save, and tasks missing from the request are gone
            // after this call.
            for (AchievementsContent content : model.getAchievementsContent()) {
                // Every content is bound to the request's cycle, which overrides any cycle id it
                // carried.
                content.setCycleTimeId(model.getCycleTimeId());
                //如果contentId存在，更新操作;否则新增操作
                if(content.getContentId()!=null&&!"".equals(content.getContentId())){
                    // A non-empty id means update. An empty string is treated like null and goes
                    // to addContent.
                    this.updateById(content, content.getContentId());
                }else {
                    // The task loop below reads content.getContentId() after this call, so new
                    // tasks take whatever id the saved content holds.
                    addContent(content,user);
                }
                //添加任务
                if(content.getAchievementsTaskList()!=null&&!content.getAchievementsTaskList().isEmpty()){
                    content.getAchievementsTaskList().forEach(task->{
                        // The content id and the cycle's object group id overwrite any values the
                        // client sent on the task.
                        task.setContentId(content.getContentId());
                        //设置对象Id
                        task.setObjectGroupId(cycleTime.getObjectGroupId());
                        achievementsTaskService.save(task);
                    });

                }

            }
        }
    }

    //================= 私有 =====================
    private void addContent(AchievementsContent content, LoginUser user) {
        // The creation time uses server local time. The creator is stored as the user's position
        // id.
        content.setCreateDate(LocalDateTime.now());
        //添加创建人岗位
        content.setCreateUser(user.getPositionId());
        //设置特定分组名
        switch (content.getGroupType()){
            // Types 2 to 4 get a fixed group name that replaces any submitted one, and type 2 is
            // also locked with isLock 1. Other types keep their own name. The switch unboxes
            // getGroupType(), so a null group type throws NullPointerException.
            case 2:content.setGroupName("组织绩效(引用)");content.setIsLock(1);break;
            case 3:content.setGroupName("加减分");break;
            case 4:content.setGroupName("一票否决");break;
            default:break;
        }
        //保存
        this.save(content);
    }

    //获取对应时间周期的内容
    @Override
    public List<AchievementsContent> listByCycleTimeId(String cycleTimeId) {
        // A null or empty id adds no filter, so such a call returns every content row.
        AchievementsContentCondition condition = new AchievementsContentCondition();
        condition.setCycleTimeId(cycleTimeId);
        return  this.list(condition);
    }

    //获取时间周期的内容
    @Override
    public List<AchievementsContent> listByCycleTimeIds(List<String> cycleTimeIds) {
        // A null or empty list skips the in clause, so the query is unfiltered and returns all
        // contents.
        AchievementsContentCondition condition = new AchievementsContentCondition();
        condition.setCycleTimeIds(cycleTimeIds);
        return  this.list(condition);
    }

    /**
     * Copies each content and its tasks from a source cycle to the target cycle of the same
     * cycleTimeType. Target cycles with isEnable 2 are skipped.
     */
    @Override
    @Transactional
    public void copySetUp(String sourceObjectId , String targetObjectId) {
        //目标周期和内容
        CycleTimeCondition condition = new  CycleTimeCondition();
        condition.setTimeDeType(1);
        // The same condition object is reused for the source query below, where only objectGroupId
        // changes. Both queries keep timeDeType 1, and neither one filters on isEnable.
        condition.setObjectGroupId(targetObjectId);
        List<CycleTime> targetCycleTimeList = cycleTimeService.list(condition);
        List<String> targetCycleTimeIds = targetCycleTimeList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        List<AchievementsContent> targetContentList = this.listByCycleTimeIds(targetCycleTimeIds);
        // The copy is refused when the target already has any content; Assert throws with the
        // given message when the check is false.
        Assert.isTrue(targetContentList.isEmpty(),"复制失败，目标分组的绩效内容已设置!");
        //源周期和内容
        condition.setObjectGroupId(sourceObjectId);
        List<CycleTime> sourceCycleTimeList = cycleTimeService.list(condition);
        List<String> sourceCycleTimeIds = sourceCycleTimeList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        List<AchievementsContent> sourceContentList = this.listByCycleTimeIds(sourceCycleTimeIds);
        // The source group must have at least one content to copy.
        Assert.isTrue(!sourceContentList.isEmpty(),"复制失败，源分组的绩效内容未设置!");
        //遍历源周期
        for (CycleTime cycleTime : sourceCycleTimeList) {
            //如果目标周期是不启用，跳出本次循环
            CycleTime targetCycleTime = targetCycleTimeList.stream().filter(item->item.getCycleTimeType().equals(cycleTime.getCycleTimeType())).findFirst().get();
            // The target cycle is matched by cycleTimeType. findFirst().get() throws
            // NoSuchElementException when the target has no cycle of that type. isEnable 2 skips
            // the cycle; any other value copies it.
            if(targetCycleTime.getIsEnable()==2){
                continue;
            }
            String targetCycleTimeId = targetCycleTime.getCycleTimeId();
            //根据周期设置内容
            List<AchievementsContent> sourceContentByCycleTime = sourceContentList.stream().filter(item -> item.getCycleTimeId().equals(cycleTime.getCycleTimeId())).collect(Collectors.toList());
            //遍历内容
            for (AchievementsContent content : sourceContentByCycleTime) {
                //获取任务
                List<AchievementsTask> taskListByContent = achievementsTaskService.listByContentId(content.getContentId());
                // The source entity is reused for the copy. Its tasks are fetched before its id is
                // cleared, and clearing the id makes save insert a new row. The tasks then read
                // the content id that the content holds after the save.
                content.setContentId(null);
                content.setCycleTimeId(targetCycleTimeId);
                //保存内容
                this.save(content);
                for (AchievementsTask task : taskListByContent) {
                    // The task id is cleared the same way, so each copy is inserted as a new row
                    // instead of overwriting the source task; its object group is switched to the
                    // target.
                    task.setAchievementsTaskId(null);
                    task.setContentId(content.getContentId());
                    task.setObjectGroupId(targetObjectId);
                    achievementsTaskService.save(task);
                }
            }
        }
    }

    /**
     * Removes the contents and tasks of a group's timeDeType-1 cycles. A group with no such
     * cycles, or with no contents in them, returns without any change.
     */
    @Override
    public void clearSetUp(String objectGroupId) {
        //获取周期
        CycleTimeCondition condition = new  CycleTimeCondition();
        condition.setTimeDeType(1);
        condition.setObjectGroupId(objectGroupId);
        List<CycleTime> cycleTimeList = cycleTimeService.list(condition);
        List<String> cycleTimeIds = cycleTimeList.stream().map(CycleTime::getCycleTimeId).collect(Collectors.toList());
        if(cycleTimeIds.isEmpty()){
            return;
        }
        //判断详细时间
        List<DateDetailed> detailedList = dateDetailedService.listByCycleTimeIds(cycleTimeIds);
        // One detailed date with isEnable 1 fails the whole clear before anything is removed.
        detailedList.forEach(detailed->{
            Assert.isTrue(detailed.getIsEnable()!=1,"清空失败，有正在启用的详细时间");
        });
        //根据周期获取内容
        List<AchievementsContent> contentList = this.listByCycleTimeIds(cycleTimeIds);
        if(contentList.isEmpty()){
            return;
        }
        //评估关联校验
        List<String> contentIds = contentList.stream().map(AchievementsContent::getContentId).collect(Collectors.toList());
        List<AssessRelationPlan> planList = assessRelationPlanService.listByContentIds(contentIds);
        // Any relation plan on these contents also aborts the clear, and this check runs before
        // the removals.
        Assert.isTrue(planList.isEmpty(),"清空失败，该分组绩效内容已配置了评估关系");
        //移除任务
        List<AchievementsTask> taskList = achievementsTaskService.listByContentIds(contentIds);
        List<String> taskIds = taskList.stream().map(AchievementsTask::getAchievementsTaskId).collect(Collectors.toList());
        // Task removal runs only when the contents have tasks; the contents are then removed by
        // their ids.
        if(!taskIds.isEmpty()){
            achievementsTaskService.removeByIds(taskIds);
        }
        //移除内容
        this.removeByIds(contentIds);
    }
}
