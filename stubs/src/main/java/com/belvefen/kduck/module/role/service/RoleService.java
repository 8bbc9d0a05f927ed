// Stand-in for the kduck framework's RoleService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.role.service;

public interface RoleService {

    /** The role with this code, or null. */
    Role getByCode(String roleCode);
}
