/*
 * Bean grouping a task's index and name with its per-plan scoring rows.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.web.model;

import java.util.List;

import lombok.Data;

@Data
public class UploalTableModel {

    private String indexId;

    private String taskName;

    private List<UploalTableInfoModel> infoModels;
}
