/*
 * Declares the operations on scorer rows beyond the generic BaseService ones: listing a scorer's
 * pending records, finding achievements plans by level, position and state, checking whether a
 * scorer may assess a group, saving single-plan or multi-person assessments, and submitting
 * records by their ids.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.GroupAssessModel;
import com.telrifen.pd.jx.module.consumer.groupassessuser.web.model.MorePeopleAssessModel;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;

import java.util.List;

/**
 * 中层在我的考核中评分用户 Service接口
 */
public interface GroupAssessUserService extends BaseService<GroupAssessUser> {

    /**
     * 查找我需要考核的评分记录
     */
    List<GroupAssessUser> listAllNeedAssess(String scorerUserId);

    /**
     * Filters plans on the assessed level, the scorer's level and position, and the score state.
     */
    List<AchievementsPlan> listAchievementsPlan(String levelName, String scorerLevelName, String scorerPosition, Integer scoreState);

    /**
     * Returns a yes-or-no answer for one scorer and one plan group.
     */
    boolean judgeCanAssess(String scorerUserId, String planGroupId);

    void submitAssess(String[] groupAssessUserIds, String scorerUserId);

    void oneAssessKeep(AchievementsPlan achievementsPlan, List<GroupAssessModel> assessModels, String scorerUserId);

    /**
     * Unlike the single-plan save above, this one reports its outcome as a boolean.
     */
    boolean morePeopleKeep(MorePeopleAssessModel assessModel, String scorerUserId);

    List<GroupAssessUser> listByPlanIds(List<String> achievementsPlanIds, String scorerUserId);

    List<GroupAssessUser> listByPlanGroupIds(List<String> planGroupIds);

    /**
     * Narrows the group lookup by an extra Integer groupTime value.
     */
    List<GroupAssessUser> listByPlanGroupIdsGroupTime(List<String> planGroupIds, Integer groupTime);
}
