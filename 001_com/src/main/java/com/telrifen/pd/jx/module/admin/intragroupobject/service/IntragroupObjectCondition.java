/*
 * Holds the filters for the service's list and page queries: list reads objectGroupId,
 * organizationId and objectGroupIds, while page reads objectGroupId, userIds, postIds and
 * organizationIds.
 */
package com.telrifen.pd.jx.module.admin.intragroupobject.service;

import com.telrifen.core.service.QueryCondition;

import java.util.List;

import lombok.Data;

@Data
public class IntragroupObjectCondition implements QueryCondition {

    private String objectGroupId;

    private List<String> userIds;

    private List<String> organizationIds;

    private List<String> postIds;

    private List<String> objectGroupIds;

    private String userName;

    private String organizationId;

    private String organizationName;

    private String postName;
}
