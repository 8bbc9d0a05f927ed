/*
 * Implements role queries over JxRoleDao and resolves a user's roles in two steps through the
 * role-user link records.
 */
package com.telrifen.pd.jx.core.role.service.impl;

import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.role.dao.JxRoleDao;
import com.telrifen.pd.jx.core.role.service.JxRole;
import com.telrifen.pd.jx.core.role.service.JxRoleService;
import com.telrifen.pd.jx.core.role.service.JxRoleUser;
import com.telrifen.pd.jx.core.role.service.JxRoleUserService;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class JxRoleServiceImpl extends BaseServiceImpl<JxRoleDao, JxRole> implements JxRoleService  {

    @Autowired
    private JxRoleUserService roleUserService;

    @Override
    public List<JxRole> listRoleByUserId(String userId) {
        // Collects the roleId of every link row whose userId matches; a role linked twice gives a
        // duplicate id, which the IN clause below absorbs.
        List<String> roleIds = roleUserService.lambdaQuery().eq(JxRoleUser::getUserId, userId).list()
                .stream().map(ru -> ru.getRoleId()).collect(Collectors.toList());
        // A user with no link rows gets an empty list without the role query running.
        if (roleIds == null || roleIds.isEmpty()){
            return Collections.emptyList();
        }
        // Example: links for user u1 naming roles r1 and r2 produce a query for roleId IN (r1,
        // r2).
        return super.lambdaQuery().in(JxRole::getRoleId, roleIds.toArray(new String[]{})).list();
    }
}
