/*
 * Bundles one plan group with its tasks and task scores for display.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * 工作集模型
 */
@Data
public class PlanGroupModel {

    private PlanGroup planGroup;

    /**
     * Both lists start as immutable empty lists, so an unfilled group yields empty rather than
     * null lists.
     */
    private List<PlanTask> taskList = Collections.emptyList();

    private List<TaskScoreModel> taskScoreList = Collections.emptyList();

}
