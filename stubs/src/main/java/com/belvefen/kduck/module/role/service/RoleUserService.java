// Stand-in for the kduck framework's RoleUserService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.role.service;

import java.util.List;

public interface RoleUserService {

    /**
     * The roles given to the user. orgId "-1" (or null) means in every organisation; another orgId
     * means the roles given in that organisation plus the ones given everywhere (orgId "-1").
     */
    List<RoleUser> getUserRoles(String userId, String orgId);
}
