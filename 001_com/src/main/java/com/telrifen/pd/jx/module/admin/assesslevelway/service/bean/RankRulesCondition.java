/*
 * Query condition carrying a single compute plan id and a list of plan ids, which is empty by
 * default.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class RankRulesCondition implements QueryCondition {

    private String computePlanId;

    private List<String> planIDs = Collections.EMPTY_LIST;
}
