/*
 * Pairs one plan with an optional assessment result and exposes their properties as flat getters
 * and setters on this model, each forwarding to the matching member of the wrapped object.
 * Plan-side accessors use the achievementsPlan instance created with the model. Result-side
 * getters return null whenever no result is attached. Result-side setters write straight through
 * to assessResult, so a result must be attached with setAssessResult before any of them is called.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.web.model;

import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResult;
import com.telrifen.pd.jx.module.consumer.jxplan.service.AchievementsPlan;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * <p>绩效结果model</p>
 */
@Data
public class PlanResultModel {

  /**
   * Created eagerly so every plan-side accessor can dereference it without a null check; if
   * setAchievementsPlan(null) is called, those accessors throw NullPointerException.
   */
  private AchievementsPlan achievementsPlan = new AchievementsPlan();

  /**
   * Stays null until a result is attached; while null, each result-side getter reports null
   * instead of a value.
   */
  private AssessResult assessResult;

  /**
   * The result-side getters share one guard: with no result attached they return null, so a plan
   * without a result still yields empty values rather than an exception.
   */
  public String getAssessResultId() {
    if (assessResult == null) {
      return null;
    }
    return assessResult.getAssessResultId();
  }

  public Double getCoefficient() {
    if (assessResult == null) {
      return null;
    }
    return assessResult.getCoefficient();
  }

  public Integer getState() {
    if (assessResult == null) {
      return null;
    }
    return assessResult.getState();
  }

  public Double getTotalScore() {
    if (assessResult == null) {
      return null;
    }
    return assessResult.getTotalScore();
  }

  public String getLevel() {
    if (assessResult == null) {
      return null;
    }
    return assessResult.getLevel();
  }

  public Double getComputeScore() {
    if (assessResult == null) {
      return null;
    }
    return assessResult.getComputeScore();
  }

  /**
   * Unlike the getters, the result-side setters have no null guard and throw NullPointerException
   * when called before a result is attached. They return the type of the result's own setter, not
   * this model.
   */
  public AssessResult setComputeScore(Double computeScore) {
    return assessResult.setComputeScore(computeScore);
  }

  public AssessResult setAssessResultId(String assessResultId) {
    return assessResult.setAssessResultId(assessResultId);
  }

  public AssessResult setState(Integer state) {
    return assessResult.setState(state);
  }

  public AssessResult setTotalScore(Double totalScore) {
    return assessResult.setTotalScore(totalScore);
  }

  public AssessResult setLevel(String level) {
    return assessResult.setLevel(level);
  }

  public AssessResult setCoefficient(Double coefficient) {
    return assessResult.setCoefficient(coefficient);
  }

  /**
   * From here to the end, each accessor forwards to achievementsPlan with no null check, relying
   * on its eager initialization.
   */
  public String getAchievementsPlanId() {
    return achievementsPlan.getAchievementsPlanId();
  }

  public Integer getYear() {
    return achievementsPlan.getYear();
  }

  public Integer getTimeDescribe() {
    return achievementsPlan.getTimeDescribe();
  }

  /**
   * Plan-side setters return whatever the plan's own setter returns, typed AchievementsPlan, so a
   * chained call continues on the plan rather than on this model.
   */
  public AchievementsPlan setOrgName(String orgName) {
    return achievementsPlan.setOrgName(orgName);
  }

  public AchievementsPlan setCycleTimeType(Integer cycleTimeType) {
    return achievementsPlan.setCycleTimeType(cycleTimeType);
  }

  public AchievementsPlan setPlanDateDetailedId(String planDateDetailedId) {
    return achievementsPlan.setPlanDateDetailedId(planDateDetailedId);
  }

  public String getPlanName() {
    return achievementsPlan.getPlanName();
  }

  public String getPlanDateDetailedId() {
    return achievementsPlan.getPlanDateDetailedId();
  }

  public Integer getIsVeto() {
    return achievementsPlan.getIsVeto();
  }

  public AchievementsPlan setPlanEndTime(LocalDateTime planEndTime) {
    return achievementsPlan.setPlanEndTime(planEndTime);
  }

  public AchievementsPlan setIsVeto(Integer isVeto) {
    return achievementsPlan.setIsVeto(isVeto);
  }

  public AchievementsPlan setAssessStartTime(LocalDateTime assessStartTime) {
    return achievementsPlan.setAssessStartTime(assessStartTime);
  }

  public AchievementsPlan setAssessCycleTimeId(String assessCycleTimeId) {
    return achievementsPlan.setAssessCycleTimeId(assessCycleTimeId);
  }

  public String getObjectId() {
    return achievementsPlan.getObjectId();
  }

  public String getOrganizationId() {
    return achievementsPlan.getOrganizationId();
  }

  public AchievementsPlan setVetoExplain(String vetoExplain) {
    return achievementsPlan.setVetoExplain(vetoExplain);
  }

  public String getPostName() {
    return achievementsPlan.getPostName();
  }

  public AchievementsPlan setObjectGroupId(String objectGroupId) {
    return achievementsPlan.setObjectGroupId(objectGroupId);
  }

  public AchievementsPlan setPlanAuditState(Integer planAuditState) {
    return achievementsPlan.setPlanAuditState(planAuditState);
  }

  public String getPostId() {
    return achievementsPlan.getPostId();
  }

  public AchievementsPlan setPlanName(String planName) {
    return achievementsPlan.setPlanName(planName);
  }

  public AchievementsPlan setPlanStateByMe(Integer planStateByMe) {
    return achievementsPlan.setPlanStateByMe(planStateByMe);
  }

  public Integer getPlanOpenState() {
    return achievementsPlan.getPlanOpenState();
  }

  public String getAssessCycleTimeId() {
    return achievementsPlan.getAssessCycleTimeId();
  }

  public AchievementsPlan setAssessDateDetailedId(String assessDateDetailedId) {
    return achievementsPlan.setAssessDateDetailedId(assessDateDetailedId);
  }

  public AchievementsPlan setObjectType(Integer objectType) {
    return achievementsPlan.setObjectType(objectType);
  }

  /**
   * The object type is read from and written to the plan, so a value passed to setObjectType is
   * what this getter later reports.
   */
  public Integer getObjectType() {
    return achievementsPlan.getObjectType();
  }

  public Integer getCycleTimeType() {
    return achievementsPlan.getCycleTimeType();
  }

  public AchievementsPlan setAssessOpenState(Integer assessOpenState) {
    return achievementsPlan.setAssessOpenState(assessOpenState);
  }

  public AchievementsPlan setAssessAuditState(Integer assessAuditState) {
    return achievementsPlan.setAssessAuditState(assessAuditState);
  }

  public LocalDateTime getAssessEndTime() {
    return achievementsPlan.getAssessEndTime();
  }

  public AchievementsPlan setPlanOpenState(Integer planOpenState) {
    return achievementsPlan.setPlanOpenState(planOpenState);
  }

  public AchievementsPlan setPostName(String postName) {
    return achievementsPlan.setPostName(postName);
  }

  public AchievementsPlan setYear(Integer year) {
    return achievementsPlan.setYear(year);
  }

  public String getObjectGroupId() {
    return achievementsPlan.getObjectGroupId();
  }

  public AchievementsPlan setOrganizationId(String organizationId) {
    return achievementsPlan.setOrganizationId(organizationId);
  }

  public String getUserName() {
    return achievementsPlan.getUserName();
  }

  public AchievementsPlan setPostId(String postId) {
    return achievementsPlan.setPostId(postId);
  }

  public AchievementsPlan setAchievementsPlanId(String achievementsPlanId) {
    return achievementsPlan.setAchievementsPlanId(achievementsPlanId);
  }

  /**
   * The organization name lives only on the plan; this model has no orgName field of its own, so
   * getOrgName and setOrgName both reach the plan.
   */
  public String getOrgName() {
    return achievementsPlan.getOrgName();
  }

  public AchievementsPlan setPlanCycleTimeId(String planCycleTimeId) {
    return achievementsPlan.setPlanCycleTimeId(planCycleTimeId);
  }

  public String getVetoExplain() {
    return achievementsPlan.getVetoExplain();
  }

  public Integer getAssessOpenState() {
    return achievementsPlan.getAssessOpenState();
  }

  public String getPlanCycleTimeId() {
    return achievementsPlan.getPlanCycleTimeId();
  }

  public AchievementsPlan setPlanStartTime(LocalDateTime planStartTime) {
    return achievementsPlan.setPlanStartTime(planStartTime);
  }

  public AchievementsPlan setUserName(String userName) {
    return achievementsPlan.setUserName(userName);
  }

  public Integer getPlanStateByMe() {
    return achievementsPlan.getPlanStateByMe();
  }

  public AchievementsPlan setTimeDescribe(Integer timeDescribe) {
    return achievementsPlan.setTimeDescribe(timeDescribe);
  }

  public LocalDateTime getAssessStartTime() {
    return achievementsPlan.getAssessStartTime();
  }

  public LocalDateTime getPlanStartTime() {
    return achievementsPlan.getPlanStartTime();
  }

  public String getAssessDateDetailedId() {
    return achievementsPlan.getAssessDateDetailedId();
  }

  public Integer getPlanAuditState() {
    return achievementsPlan.getPlanAuditState();
  }

  public LocalDateTime getPlanEndTime() {
    return achievementsPlan.getPlanEndTime();
  }

  public AchievementsPlan setObjectId(String objectId) {
    return achievementsPlan.setObjectId(objectId);
  }

  public Integer getAssessAuditState() {
    return achievementsPlan.getAssessAuditState();
  }

  /**
   * Plan and assessment times pass through as LocalDateTime values without a zone, and the model
   * keeps no copy of them, so the plan's fields are what every time getter reads.
   */
  public AchievementsPlan setAssessEndTime(LocalDateTime assessEndTime) {
    return achievementsPlan.setAssessEndTime(assessEndTime);
  }
}
