package com.telrifen.pd.jx.module.consumer.Index.web.model;

import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;

import lombok.Data;

/**
 * A past plan with its published assessment result.
 */
@Data
public class HistoryScoreModel {

    private AchievementsPlan plan;

    /**
     * The assessment result that goes with plan above.
     */
    private AssessResult result;
}
