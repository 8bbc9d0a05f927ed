/*
 * Holds one level's name and value with its achievement entries and a separately stored count.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.AchievementsModel;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class NeedAssessListModel {
    private String levelName;
    private String levelValue;
    private Integer achPlansCount;
    /**
     * The default list is immutable, so assign a new list rather than adding to it.
     */
    private List<AchievementsModel> achPlans = Collections.emptyList();
}
