/*
 * Pairs one index's identity fields and assess-way plan with the per-person rows assessed under
 * it.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.admin.assessway.service.AssessWayPlan;
import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * 描述：一级指标被评估人列表数据
 */
@Data
public class IndexListModel {

    private String indexName;
    private String indexID;
    private Integer indexNature;
    private String wayCode;
    private AssessWayPlan assessWayPlan = new AssessWayPlan();

    /**
     * Immutable empty default: assign a list rather than adding to it.
     */
    private List<IndexPeopleModel> indexModels = Collections.emptyList();

}
