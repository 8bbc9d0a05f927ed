/*
 * Summarises one plan for the dashboard: its name, task counts by status and the task list, in the
 * form getMyTask returns.
 */
package com.telrifen.pd.jx.module.consumer.Index.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import lombok.Data;

import java.util.List;

@Data
public class MyTaskModel {

    private String planName;

    private Integer taskNumber;

    private Integer startNumber;

    private Integer finishNumber;

    private Integer pauseNmuber;

    private Integer terminateNmuber;

    private List<PlanTask> taskList;

}
