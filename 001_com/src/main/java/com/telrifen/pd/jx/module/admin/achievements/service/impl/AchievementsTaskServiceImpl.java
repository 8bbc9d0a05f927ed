/*
 * Builds task queries and keeps task weights within the weight of their owning content group.
 * Query helpers fill an AchievementsTaskCondition and pass it to the inherited list, which calls
 * buildListWrapper to turn its fields into filters. Weight checks read the content's weight
 * through AchievementsContentService. listByContentIds adds each task's BSC dimension from the
 * index library, and delByCycleTime walks from a cycle's contents to their tasks before removing
 * those tasks.
 */
package com.telrifen.pd.jx.module.admin.achievements.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.achievements.dao.AchievementsTaskDao;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContent;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsContentService;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTask;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTaskCondition;
import com.telrifen.pd.jx.module.admin.achievements.service.AchievementsTaskService;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibrary;
import com.telrifen.pd.jx.module.admin.indexlibrary.service.IndexLibraryService;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AchievementsTaskServiceImpl extends BaseServiceImpl<AchievementsTaskDao, AchievementsTask> implements AchievementsTaskService {

    @Autowired
    private AchievementsContentService achievementsContentService;

    @Autowired
    private IndexLibraryService indexLibraryService;

    /**
     * A null condition keeps the base behaviour; any other condition must be an
     * AchievementsTaskCondition, or the cast fails.
     */
    @Override
    protected Wrapper<AchievementsTask> buildListWrapper(QueryCondition condition) {
        if(condition == null){
            return super.buildListWrapper(condition);
        }
        AchievementsTaskCondition taskCondition = (AchievementsTaskCondition)condition;

        MpLambdaQueryWrapper<AchievementsTask> wrapper = new MpLambdaQueryWrapper<>();
        // Each filter is added only when its value is present, so an empty condition matches every
        // task; filters that are set are combined with AND, so setting both contentId and
        // contentIds keeps only tasks that match both.
        wrapper.eq(taskCondition.getContentId() != null && !"".equals(taskCondition.getContentId()),AchievementsTask::getContentId,taskCondition.getContentId())
                .in(taskCondition.getContentIds() != null && !taskCondition.getContentIds().isEmpty(),AchievementsTask::getContentId,taskCondition.getContentIds())
                .in(taskCondition.getIndexIds() != null && !taskCondition.getIndexIds().isEmpty(),AchievementsTask::getIndexId,taskCondition.getIndexIds());
        return wrapper;
    }

    /**
     * 检查任务权重
     * */
    @Override
    public boolean checkTaskWeight(String contentId, Integer weight) {
        // Adds the stored weights of the content's existing tasks to the candidate weight and
        // compares the total with the content's weight: with content 50 and stored tasks 20 and
        // 15, a candidate of 10 gives 45 and passes, while a candidate of 20 gives 55 and fails.
        AchievementsContent content = achievementsContentService.getById(contentId);
        Integer contentWeight = content.getWeight();
        List<AchievementsTask> list = this.listByContentId(contentId);
        for (AchievementsTask item : list) {
            weight += item.getWeight();
        }
        // The limit is inclusive, so a total exactly equal to the content weight is allowed.
        if(weight <= contentWeight){
            return true;
        }
        return false;
    }

    @Override
    public List<AchievementsTask> listByContentId(String contentId) {
        AchievementsTaskCondition condition = new AchievementsTaskCondition();
        condition.setContentId(contentId);
        return this.list(condition);
    }

    @Override
    public boolean addAchievementsTask(List<AchievementsTask> list) {
        // Only the first task's content is looked up, so the batch is expected to be non-empty and
        // to belong to one content; an empty list makes get(0) throw.
        AchievementsContent content = achievementsContentService.getById(list.get(0).getContentId());
        Integer contentWeight = content.getWeight();
        Integer weight = 0;
        for (AchievementsTask task : list) {
            weight += task.getWeight();
        }
        // The whole batch is rejected before any save: with content weight 30 and tasks of 10 and
        // 25, the sum of 35 returns false and nothing is written.
        if(weight > contentWeight){
            return false;
        } else {
            // Tasks are saved one at a time through saveOrUpdate, which inserts or updates each
            // task by its key.
            list.forEach(task -> this.saveOrUpdate(task));
            return true;
        }
    }

    @Override
    public List<AchievementsTask> listByContentIds(List<String> contentIds) {
        AchievementsTaskCondition condition = new AchievementsTaskCondition();
        condition.setContentIds(contentIds);
        List<AchievementsTask> list = this.list(condition);
        if(!list.isEmpty()){
            // Index ids are gathered from the loaded tasks so that the index library is read in
            // one batch call rather than once per task.
            List<String> indexIds = list.stream().map(AchievementsTask::getIndexId).collect(Collectors.toList());
            Collection<IndexLibrary> indexList = indexLibraryService.listByIds(indexIds);
            // Each task takes the bscDimensionId of the index entry with the same indexId;
            // findFirst().get() throws NoSuchElementException when no loaded entry matches.
            list.forEach(task -> task.setBscDimensionId((indexList.stream().filter(index -> index.getIndexId().equals(task.getIndexId())).findFirst().get()).getBscDimensionId()));
        }
        return list;
    }

    @Override
    public void delByCycleTime(String cycleTimeId) {
        // Removal cascades from the cycle: its contents give content ids, those give task ids, and
        // only the tasks are removed here.
        List<AchievementsContent> contentList = achievementsContentService.listByCycleTimeId(cycleTimeId);

        List<String> contentIds = contentList.stream().map(AchievementsContent::getContentId).collect(Collectors.toList());
        // Both emptiness checks skip the query and the removal when there is nothing to match, so
        // an unknown cycle changes nothing.
        if(!contentIds.isEmpty()){
            List<AchievementsTask> taskList = this.listByContentIds(contentIds);

            List<String> taskIds = taskList.stream().map(AchievementsTask::getAchievementsTaskId).collect(Collectors.toList());
            if(!taskIds.isEmpty()){
                this.removeByIds(taskIds);
            }
        }
    }

    /**
     * Returns tasks whose indexId is in the given list; a null or empty list adds no filter and so
     * returns every task.
     */
    @Override
    public List<AchievementsTask> listByIndexIds(List<String> indexIds) {
        AchievementsTaskCondition condition = new AchievementsTaskCondition();
        condition.setIndexIds(indexIds);
        return this.list(condition);
    }
}
