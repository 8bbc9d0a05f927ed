/*
 * Carries one assessed object's identity and organization with its plan results split into year,
 * season and month lists.
 */
package com.telrifen.pd.jx.module.consumer.assessresult.web.model;

import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * <p>绩效查询model</p>
 */
@Data
public class JxResultModel {

  private String objectId;

  private String objectName;

  private String orgId;

  private String orgName;

  /**
   * 被考核对象类型-人员、岗位
   */
  private Integer objectType;

  /**
   * These defaults are immutable, so getters never return null, but add() throws
   * UnsupportedOperationException; assign a new list instead.
   */
  private List<PlanResultModel> yearList = Collections.emptyList();
  private List<PlanResultModel> seasonList = Collections.emptyList();
  private List<PlanResultModel> monthList = Collections.emptyList();
}
