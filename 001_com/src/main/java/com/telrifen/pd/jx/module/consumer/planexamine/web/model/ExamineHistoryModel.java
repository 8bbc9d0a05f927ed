/*
 * Response bean, returned as a list by listByPlanId, pairing one history record with modifications
 * grouped by string key.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.web.model;

import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class ExamineHistoryModel {

    private ExamineHistory history;

    private Map<String,List<Object>> modifyList;

}
