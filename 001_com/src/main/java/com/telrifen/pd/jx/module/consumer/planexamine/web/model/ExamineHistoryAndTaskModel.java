/*
 * Response bean holding a history list and a task list side by side; the fields are
 * package-private and are reached through Lombok-generated accessors.
 */
package com.telrifen.pd.jx.module.consumer.planexamine.web.model;

import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineHistory;
import com.telrifen.pd.jx.module.consumer.planexamine.service.ExamineTask;

import java.util.List;

import lombok.Data;

@Data
public class ExamineHistoryAndTaskModel {

    List<ExamineHistory> historyList;

    List<ExamineTask> taskList;
}
