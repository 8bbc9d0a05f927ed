/*
 * Pairs a plan task with its assessment records, with Lombok @Data generating the accessors.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class TaskScoreModel {
    private PlanTask planTask;

    /**
     * Defaults to an immutable empty list, so code that fills it must set a new list rather than
     * add to it.
     */
    private List<AssessRecord> recordList = Collections.emptyList();
}
