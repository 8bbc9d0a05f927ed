// Stand-in for the kduck framework's Role (the maker's library is not served by any registry).
package com.belvefen.kduck.module.role.service;

import com.belvefen.kduck.service.ValueMap;

import java.util.Map;

/**
 * A row of k_role.
 */
public class Role extends ValueMap {

    public Role() {
    }

    public Role(Map<String, Object> map) {
        super(map);
    }

    public String getRoleId() {
        return getValueAsString("roleId");
    }
}
