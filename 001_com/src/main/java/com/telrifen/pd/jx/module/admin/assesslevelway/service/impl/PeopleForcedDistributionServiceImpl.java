/*
 * Registers, as a Spring service, one implementation of AssessLevelComputeService, told apart from
 * the others by the fixed code "gr_qzfb". It has an AssessResultService injected by Spring and
 * overrides both the single-plan and the list compute methods of the interface.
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
public class PeopleForcedDistributionServiceImpl implements AssessLevelComputeService {

    @Autowired
    private AssessResultService assessResultService;

    @Override
    public String code() {
        return "gr_qzfb";
    }

    @Override
    public AssessResult compute(PlanModel plan, Double totalScore, LevelComputePlan levelWay) {
        return null;
    }

    @Override
    public void compute(List<PlanModel> planList, LevelComputePlan levelWay) {

    }
}
