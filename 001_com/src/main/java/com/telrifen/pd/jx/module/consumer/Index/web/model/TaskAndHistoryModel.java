/*
 * Response body of taskAndHistoryScore: one task summary plus a list of history score entries.
 */
package com.telrifen.pd.jx.module.consumer.Index.web.model;

import lombok.Data;

import java.util.List;

@Data
public class TaskAndHistoryModel {
    private MyTaskModel taskModel;
    private List<HistoryScoreModel> historyScore;
}
