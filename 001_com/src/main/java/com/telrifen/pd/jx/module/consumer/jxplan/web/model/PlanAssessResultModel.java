/*
 * Pairs a plan with its assessment result and a flag for showing modification.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import lombok.Data;

/**
 * 计划考核得分模型
 */
@Data
public class PlanAssessResultModel {

    private AchievementsPlan plan;
    private AssessResult result;
    /**
     * Lombok names this field's accessors isShowModify and setShowModify.
     */
    private boolean isShowModify;

}
