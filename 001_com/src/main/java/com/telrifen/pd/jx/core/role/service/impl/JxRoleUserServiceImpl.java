/*
 * Spring service for JxRoleUser link records; save, updateById, lambdaQuery and the rest all come
 * from BaseServiceImpl over RoleUserDao.
 */
package com.telrifen.pd.jx.core.role.service.impl;

import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.role.dao.RoleUserDao;
import com.telrifen.pd.jx.core.role.service.JxRoleUser;
import com.telrifen.pd.jx.core.role.service.JxRoleUserService;

import org.springframework.stereotype.Service;

@Service
public class JxRoleUserServiceImpl extends BaseServiceImpl<RoleUserDao, JxRoleUser> implements JxRoleUserService  {

}
