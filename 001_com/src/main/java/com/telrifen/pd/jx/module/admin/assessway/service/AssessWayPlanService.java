/*
 * Service contract for assessment-way plans that extends BaseService with saving, score
 * computation from a plan's rules, and single or batch plan lookup.
 */
package com.telrifen.pd.jx.module.admin.assessway.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * 考核方式方案
 */
public interface AssessWayPlanService extends BaseService<AssessWayPlan> {

    void addOrUpdatePlan(AssessWayPlan newPlan);

    Double computingAssessWay(String wayPlanID, List<AssessWayRules> rulesList, double score, double plandiff);

    AssessWayPlan getAssessWayPlan(String wayPlanID);

    List<AssessWayPlan> getAssessWayPlans(List<String> wayPlanIDs);

}
