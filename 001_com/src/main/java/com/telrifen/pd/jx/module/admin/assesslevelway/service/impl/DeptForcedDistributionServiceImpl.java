/*
 * Registers a Spring-managed AssessLevelComputeService strategy that identifies itself through the
 * fixed string returned by code(), alongside the other level-computation strategies in this
 * package, and has an AssessResultService injected for use by its compute methods.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.impl;

import com.telrifen.pd.jx.module.admin.assesslevelway.service.AssessLevelComputeService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultService;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanModel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeptForcedDistributionServiceImpl implements AssessLevelComputeService {
    @Autowired
    private AssessResultService assessResultService;
    @Override
    public String code() {
        return "zz_qzfb";
    }

    @Override
    public AssessResult compute(PlanModel plan, Double totalScore, LevelComputePlan levelPlan) {
        return null;
    }

    @Override
    public void compute(List<PlanModel> plan, LevelComputePlan levelPlan) {
    }
}
