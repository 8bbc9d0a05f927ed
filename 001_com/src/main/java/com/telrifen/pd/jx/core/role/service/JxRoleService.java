/*
 * Service contract for JxRole records, adding lookup of a user's roles.
 */
package com.telrifen.pd.jx.core.role.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

public interface JxRoleService extends BaseService<JxRole> {

    List<JxRole> listRoleByUserId(String userId);
}
