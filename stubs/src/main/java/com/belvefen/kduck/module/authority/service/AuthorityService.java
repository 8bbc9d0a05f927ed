// Stand-in for the kduck framework's AuthorityService (the maker's library is not served by any registry).
package com.belvefen.kduck.module.authority.service;

import com.belvefen.kduck.module.menu.service.Menu;

import java.util.List;

public interface AuthorityService {

    /**
     * The menus below the root menu (at any depth) that one of the user's roles in the
     * organisation grants (k_role_menu), ordered by orderNum.
     */
    List<Menu> listAuthorityMenus(String userId, String orgId, String rootMenuId);
}
