/*
 * Bean pairing a task with its score, plus plan, organisation and user names.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.uploaddata.service.TaskScore;
import lombok.Data;

@Data
public class UploadDetailModel {

    /**
     * Starts as a new instance rather than null, like taskScore below.
     */
    private PlanTask planTask=new PlanTask();

    private TaskScore taskScore=new TaskScore();

    private String planName;

    private String orgName;

    private String userName;

    private Integer canScore;
}
