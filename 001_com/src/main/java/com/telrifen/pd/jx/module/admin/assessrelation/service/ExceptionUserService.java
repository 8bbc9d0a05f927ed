/*
 * Service contract over ExceptionUser rows, adding a save from a UserUpdateModel and a lookup of
 * the rows that belong to one exception user rule.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserUpdateModel;

import java.util.List;

/**
 * 异常人员 服务类
 */
public interface ExceptionUserService extends BaseService<ExceptionUser> {

    void addOrUpdateExceptionUser(UserUpdateModel userUpdateModel);

    List<ExceptionUser> listByExceptionUserRulesId(String exceptionUserRulesId);
}
