/*
 * Bundles a plan group with its task models, score adjustments, veto model and assess flag; Lombok
 * generates the accessors.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.consumer.addsubtractscore.service.AddSubtractScore;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanGroup;
import com.telrifen.pd.jx.module.consumer.jxplan.web.model.PlanTaskModel;
import lombok.Data;

import java.util.Collections;
import java.util.List;

/**
 * 描述：小组评估
 */
@Data
public class GroupAssessModel {

    private boolean canAssess;

    private PlanGroup planGroup = new PlanGroup();

    /**
     * Immutable empty default: replace it through the setter rather than adding to it.
     */
    private List<PlanTaskModel> taskModelList = Collections.emptyList();

    private List<AddSubtractScore> addSubtractScoreList = Collections.emptyList();

    private OneVoteVetoModel oneVoteVetoModel;

    /**
     * Delegates to planGroup, so setting planGroup to null makes this throw NullPointerException.
     */
    public Integer getGroupType() {
        return planGroup.getGroupType();
    }

}
