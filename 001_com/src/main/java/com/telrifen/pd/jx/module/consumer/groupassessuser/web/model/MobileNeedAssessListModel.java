/*
 * Holds a level name and value with three AchievementsModel lists, moth, season and year, all null
 * until set.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.consumer.uploaddata.web.model.AchievementsModel;
import lombok.Data;

import java.util.List;

@Data
public class MobileNeedAssessListModel {

    private String levelName;
    private String levelValue;
    private List<AchievementsModel> moth;
    private List<AchievementsModel> season;
    private List<AchievementsModel> year;
}
