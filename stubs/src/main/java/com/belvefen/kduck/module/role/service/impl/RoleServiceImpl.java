// Stand-in for the kduck framework's role service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.role.service.impl;

import com.belvefen.kduck.module.role.service.Role;
import com.belvefen.kduck.module.role.service.RoleService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import org.springframework.stereotype.Service;

/**
 * Roles over the table k_role.
 */
@Service
public class RoleServiceImpl extends DefaultService implements RoleService {

    @Override
    public Role getByCode(String roleCode) {
        ValueMap row = get("k_role", "roleCode", roleCode, null);
        return row == null ? null : new Role(row);
    }
}
