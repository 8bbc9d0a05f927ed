/*
 * Service contract over ExceptionUserRules rows, adding a lookup of rules by a list of user plan
 * exception ids.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

/**
 * 异常人员规则表 服务类
 */
public interface ExceptionUserRulesService extends BaseService<ExceptionUserRules> {
    List<ExceptionUserRules> listByUserPlanExceptionIds(List<String> userPlanExceptionIds);
}
