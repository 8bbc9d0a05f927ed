// Stand-in for the kduck framework's authority service (the maker's library is not served by any registry).
package com.belvefen.kduck.module.authority.service.impl;

import com.belvefen.kduck.dao.ParamMap;
import com.belvefen.kduck.dao.sqlbuilder.ConditionBuilder;
import com.belvefen.kduck.dao.sqlbuilder.SelectBuilder;
import com.belvefen.kduck.module.authority.service.AuthorityService;
import com.belvefen.kduck.module.menu.service.Menu;
import com.belvefen.kduck.module.role.service.RoleUser;
import com.belvefen.kduck.module.role.service.RoleUserService;
import com.belvefen.kduck.service.DefaultService;
import com.belvefen.kduck.service.ValueMap;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Menus granted to roles, over the tables k_menu (a tree by parentId) and k_role_menu.
 */
@Service
public class AuthorityServiceImpl extends DefaultService implements AuthorityService {

    @Autowired
    private RoleUserService roleUserService;

    @Override
    public List<Menu> listAuthorityMenus(String userId, String orgId, String rootMenuId) {
        String[] roleIds = roleUserService.getUserRoles(userId, orgId).stream()
                .map(RoleUser::getRoleId).distinct().toArray(String[]::new);
        if (roleIds.length == 0) {
            return new ArrayList<>();
        }
        SelectBuilder grantBuilder = new SelectBuilder(getEntityDef("k_role_menu"),
                ParamMap.create("roleIds", roleIds).toMap());
        grantBuilder.where("ROLE_ID", ConditionBuilder.ConditionType.IN, "roleIds");
        Set<String> grantedMenuIds = list(grantBuilder.build()).stream()
                .map(row -> row.getValueAsString("menuId")).collect(Collectors.toSet());

        SelectBuilder menuBuilder = new SelectBuilder(getEntityDef("k_menu"), null);
        menuBuilder.where().orderBy().asc("ORDER_NUM").asc("MENU_ID");
        List<ValueMap> menus = list(menuBuilder.build());
        Map<String, List<ValueMap>> children = new HashMap<>();
        for (ValueMap menu : menus) {
            children.computeIfAbsent(menu.getValueAsString("parentId"), k -> new ArrayList<>()).add(menu);
        }
        // Every menu below the root, at any depth.
        Set<String> subtree = new HashSet<>();
        Deque<String> pending = new ArrayDeque<>();
        pending.add(rootMenuId);
        while (!pending.isEmpty()) {
            for (ValueMap child : children.getOrDefault(pending.poll(), new ArrayList<>())) {
                String menuId = child.getValueAsString("menuId");
                if (subtree.add(menuId)) {
                    pending.add(menuId);
                }
            }
        }
        List<Menu> result = new ArrayList<>();
        for (ValueMap menu : menus) {
            String menuId = menu.getValueAsString("menuId");
            if (subtree.contains(menuId) && grantedMenuIds.contains(menuId)) {
                result.add(new Menu(menu));
            }
        }
        return result;
    }
}
