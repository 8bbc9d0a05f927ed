/*
 * Service contract for JxRoleUser link records, with only inherited operations.
 */
package com.telrifen.pd.jx.core.role.service;

import com.telrifen.core.service.BaseService;

public interface JxRoleUserService extends BaseService<JxRoleUser> {

}
