/*
 * Gathers a plan with its groups, score adjustments, assessment result, examine history and a
 * formatter for the detail view.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;
import lombok.Data;

import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * 计划详情模型
 */
@Data
public class PlanModel {

    private AchievementsPlan plan;
    private List<PlanGroupModel> planGroupList;
    private List<AddSubtractScore> scoreList;
    private AssessResult result;
    private DateTimeFormatter formatter;
    private List<ExamineHistoryModel> examine;
    private String planCompleteName;

    /**
     * Null-safe: returns null when no result is attached, otherwise the result's total score.
     */
    public Double getTotalScore() {
        if (result == null) return null;
        return result.getTotalScore();
    }

    /**
     * Writes through to the attached result and returns that setter's value, so result must be set
     * first.
     */
    public AssessResult setTotalScore(Double totalScore) {
        return result.setTotalScore(totalScore);
    }

}
