// Stand-in for the kduck framework's organisation service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.organization.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.organization.service.Organization;
import com.belvefen.kduck.module.organization.service.OrganizationService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Organisations over the table k_organization.
 */
@Service
public class OrganizationServiceImpl extends DefaultService implements OrganizationService {

    private static final String TABLE_ORGANIZATION = "k_organization";

    @Override
    public Organization getOrganization(String orgId) {
        ValueMap row = get(TABLE_ORGANIZATION, "orgId", orgId, null);
        return row == null ? null : new Organization(row);
    }

    @Override
    public List<Organization> listOrganization() {
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_ORGANIZATION), null);
        builder.where().orderBy().asc("DATA_PATH").asc("ORG_ID");
        return list(builder.build()).convertList(Organization.class);
    }

    @Override
    public List<Organization> listOrganization(String[] orgIds) {
        if (orgIds == null || orgIds.length == 0) {
            return new ArrayList<>();
        }
        SelectBuilder builder = new SelectBuilder(getEntityDef(TABLE_ORGANIZATION),
                ParamMap.create("orgIds", orgIds).toMap());
        builder.where("ORG_ID", ConditionBuilder.ConditionType.IN, "orgIds")
                .orderBy().asc("DATA_PATH").asc("ORG_ID");
        return list(builder.build()).convertList(Organization.class);
    }
}
