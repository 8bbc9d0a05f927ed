/*
 * Bundles one achievement plan with its group assessments and configuration entries for a single
 * response.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.admin.globalconfig.service.GlobalConfig;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class OneAssessModel {
	private AchievementsPlan achievementsPlan = new AchievementsPlan();
	/**
	 * Both default lists are immutable, so callers must set new lists rather than add to them.
	 */
	private List<GroupAssessModel> groupList = Collections.emptyList();
	private List<GlobalConfig> configList = Collections.emptyList();
}
