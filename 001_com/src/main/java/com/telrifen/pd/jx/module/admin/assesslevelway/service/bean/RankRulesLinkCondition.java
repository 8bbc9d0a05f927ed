/*
 * Query condition that selects links by a list of rank rule ids; the default is the immutable
 * empty list.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class RankRulesLinkCondition implements QueryCondition {
    private List<String> rankRulesIds = Collections.EMPTY_LIST;
}
