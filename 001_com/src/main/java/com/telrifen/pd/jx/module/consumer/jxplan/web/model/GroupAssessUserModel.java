/*
 * Pairs the assessed users' beans with a map of string keys to lists of strings, for a view.
 */
package com.telrifen.pd.jx.module.consumer.jxplan.web.model;

import lombok.Data;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Data
public class GroupAssessUserModel {

    /**
     * Both fields start as immutable empty collections, so unset values read as empty, not null.
     */
    private List<GroupAssessUserBean> assessList = Collections.emptyList();

    private Map<String, List<String>> noAssessMap = Collections.emptyMap();
}
