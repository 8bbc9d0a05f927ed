/*
 * Carries one listed person's plan task, assessment record, numbers and assess flag.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.module.consumer.assessrecord.service.AssessRecord;
import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import lombok.Data;

/**
 * 描述：被评估人列表数据实体类
 */
@Data
public class IndexPeopleModel {

    private PlanTask planTask = new PlanTask();
    /**
     * Null until set, unlike planTask, which starts as a new PlanTask.
     */
    private AssessRecord assessRecord;
    private Double finishNum;
    private Double autoScore;
    private boolean canAssess;
}
