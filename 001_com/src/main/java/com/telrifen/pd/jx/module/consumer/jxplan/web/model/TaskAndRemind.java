/*
 * Pairs a plan task with its progress report reminder and a final progress report, with Lombok
 * @Data generating the accessors.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import com.telrifen.pd.jx.module.consumer.jxplan.service.PlanTask;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReport;
import com.telrifen.pd.jx.module.consumer.progressreport.service.ProgressReportRemind;
import lombok.Data;

@Data
public class TaskAndRemind {
	
	private PlanTask planTask;
	
	private ProgressReportRemind remind;
	
	/**
	 * Starts as an empty ProgressReport, so it is non-null unless a setter clears it.
	 */
	private ProgressReport   finallyReport = new ProgressReport();
}
