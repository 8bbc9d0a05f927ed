/*
 * Declares the user plan exception service: the shared base operations plus a lookup of exception
 * rows by several assess relation plan IDs.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.service;

import com.telrifen.core.service.BaseService;

import java.util.List;

public interface UserPlanExceptionService extends BaseService<UserPlanException> {
    /**
     * 根据考核关联设置ID列表，查询用户方案例外信息
     */
    List<UserPlanException> listByAssessRelationPlanIds(List<String> planIDs);

}
