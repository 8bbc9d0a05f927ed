/*
 * Spring service for RoleMenu records; all its operations come from BaseServiceImpl over
 * RoleMenuDao.
 */
package com.telrifen.pd.jx.core.role.service.impl;

import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.core.role.dao.RoleMenuDao;
import com.telrifen.pd.jx.core.role.service.RoleMenu;
import com.telrifen.pd.jx.core.role.service.RoleMenuService;

import org.springframework.stereotype.Service;

@Service
public class RoleMenuServiceImpl extends BaseServiceImpl<RoleMenuDao, RoleMenu> implements RoleMenuService  {

}
