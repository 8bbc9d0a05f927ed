/*
 * Groups a plan, its assessment result and the related examine history, score adjustments, plan
 * groups and level computation plan into one Lombok @Data bean. For the two boolean flags Lombok
 * drops the is prefix, so their accessors are isConfirm(), setConfirm(), isAppeal() and
 * setAppeal().
 */
package com.telrifen.pd.jx.module.consumer.assessresult.web.model;

import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.LevelComputePlan;
import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanGroupModel;
import com.telrifen.pd.jx.module.consumer.planexamine.web.model.ExamineHistoryModel;
import lombok.Data;

import java.time.format.DateTimeFormatter;
import java.util.List;

@Data
public class AssessResultModel {

  private AchievementsPlan plan;
  private DateTimeFormatter formatter;
  private List<ExamineHistoryModel> examine;
  private AssessResult result;
  private List<AddSubtractScore> addScoreList;
  private List<PlanGroupModel> groupList;
  private LevelComputePlan levelComputePlan;
  // 是否被本人确认过
  private boolean isConfirm;
  // 是否可申诉
  private boolean isAppeal;
}
