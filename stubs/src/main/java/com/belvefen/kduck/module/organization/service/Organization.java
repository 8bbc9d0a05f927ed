// Stand-in for the kduck framework's Organization (the maker's library is not served by any registry).
package com.belvefen.kduck.module.organization.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_organization. dataPath is the "/"-separated list of the ids of the ancestors and of
 * the organisation itself; the root's parentId is its own orgId. The getter/setter pairs let
 * BeanUtils.copyProperties copy an Organization into a subclass.
 */
public class Organization extends ValueMap {

    public Organization() {
    }

    public Organization(Map<String, Object> map) {
        super(map);
    }

    public String getOrgId() {
        return getValueAsString("orgId");
    }

    public void setOrgId(String orgId) {
        setValue("orgId", orgId);
    }

    public String getOrgName() {
        return getValueAsString("orgName");
    }

    public void setOrgName(String orgName) {
        setValue("orgName", orgName);
    }

    public String getParentId() {
        return getValueAsString("parentId");
    }

    public void setParentId(String parentId) {
        setValue("parentId", parentId);
    }

    public String getDataPath() {
        return getValueAsString("dataPath");
    }

    public void setDataPath(String dataPath) {
        setValue("dataPath", dataPath);
    }
}
