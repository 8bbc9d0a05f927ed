/*
 * Adds a check that rule names are unique to the base CRUD service for QuotaRule.
 */
package com.telrifen.pd.jx.module.admin.medal.service;

import com.telrifen.core.service.BaseService;

public interface QuotaRuleService extends BaseService<QuotaRule> {

    /**
     * 判断重复
     */
    void isrepeat(String quotaRuleId,QuotaRule quotaRule);

}
