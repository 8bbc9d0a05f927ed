/*
 * Response bean pairing one examine history record with its assessment result modifications and
 * its examine task; Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.web.model;

import com.telrifen.pd.jx.module.consumer.assessresult.service.AssessResultModify;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;

import java.util.List;

import lombok.Data;

@Data
public class AssessExamineHistoryModel {

    private ExamineHistory history;

    private List<AssessResultModify> modifyList;

    private ExamineTask examinetask;

}
