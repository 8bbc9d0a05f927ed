// Stand-in for the kduck framework's RoleUser (the maker's library is not served by any registry).
package com.belvefen.kduck.module.role.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_role_user: a role given to a user, in one organisation or everywhere (orgId "-1").
 */
public class RoleUser extends ValueMap {

    public RoleUser() {
    }

    public RoleUser(Map<String, Object> map) {
        super(map);
    }

    public String getRoleId() {
        return getValueAsString("roleId");
    }
}
