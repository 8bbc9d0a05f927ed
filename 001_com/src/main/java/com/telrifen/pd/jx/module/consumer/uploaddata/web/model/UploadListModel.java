/*
 * Row bean holding a task's index, name and plan entries.
 */
package com.telrifen.pd.jx.module.consumer.uploaddata.web.model;

import java.util.Collections;
import java.util.List;

import lombok.Data;

/**
 * 上传数据列表
 */
@Data
public class UploadListModel {

    private String indexId;

    private String taskName;

    /**
     * Defaults to an immutable empty list, so replace it before adding entries.
     */
    private List<AchievementsModel> achPlans=Collections.emptyList();
}
