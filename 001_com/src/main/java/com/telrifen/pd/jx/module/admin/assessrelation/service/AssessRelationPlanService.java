/*
 * Service contract over AssessRelationPlan rows, adding lookup and removal by content ids and a
 * batch save-or-update on top of the BaseService operations.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.AssessRelationListModel;

import java.util.List;

/**
 * 考核关联计划表 服务类
 */
public interface AssessRelationPlanService extends BaseService<AssessRelationPlan> {
    List<AssessRelationListModel> listAssessRelation(String id);

    void deleteByContentIDs(List<String> contentIDs);

    List<AssessRelationPlan> listByContentIds(List<String> contentIds);

    void saveOrUpdateAssessRelation(List<AssessRelationPlan> assessRelationPlanList);
}
