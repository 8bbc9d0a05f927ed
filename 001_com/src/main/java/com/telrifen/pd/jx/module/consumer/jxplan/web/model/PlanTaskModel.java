/*
 * Bundles a plan task with its child tasks, assessment records, score, way code, assessment-way
 * plan and an assess flag, with Lombok @Data generating the accessors.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScore;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class PlanTaskModel {
    private PlanTask planTask;
    private List<PlanTask> childTasks;
    /**
     * Defaults to an immutable empty list, so callers can iterate it at once but must set a new
     * list rather than add to it.
     */
    private List<AssessRecord> recordList = Collections.emptyList();
    /**
     * Starts as an empty instance, as do taskScore and assessWayPlan, so their getters return
     * non-null objects until a setter replaces them.
     */
    private AssessRecord assessRecord = new AssessRecord();

    private TaskScore taskScore = new TaskScore();
    private String wayCode;
    private AssessWayPlan assessWayPlan = new AssessWayPlan();

    /**
     * A primitive, so it defaults to false, and Lombok names its getter isCanAssess.
     */
    private boolean canAssess;

}
