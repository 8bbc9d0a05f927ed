/*
 * Filter for mass-send record queries, matching one timing-detail id or a list of them.
 */
package com.telrifen.pd.jx.module.admin.cycletime.service;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.List;

@Data
public class DateMassRecordCondition implements QueryCondition {
    /**
     * 计时明细id
     */
    private String dateDetailedId;
    /**
     * 计时明细id集合
     */
    private List<String> dateDetailedIds;

}
