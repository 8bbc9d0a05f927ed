/*
 * Holds optional filter values for index library queries; Lombok generates its accessors.
 */
package com.telrifen.pd.jx.module.admin.indexlibrary.service;

import com.telrifen.core.service.QueryCondition;

import java.util.Collections;
import java.util.List;

import lombok.Data;

@Data
public class IndexLibraryCondition implements QueryCondition {

    private String indexName;

    private Integer indexNature;

    private Integer indexType;

    private String wayId;

    private String bscDimensionId;

    /**
     * Defaults to the shared immutable empty list, so adding to it throws; assign a new list
     * through the setter instead.
     */
    private List<String> wayPlanId = Collections.EMPTY_LIST;

    private String objectGroupId;

}
