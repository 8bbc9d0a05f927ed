/*
 * Validates a quota rule's name before it is saved: the name must be non-empty and unused by any
 * other QuotaRule row, and Spring's Assert throws IllegalArgumentException if either check fails.
 */
package com.telrifen.pd.jx.module.admin.medal.service.impl;

import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.medal.dao.QuotaRuleDao;
import com.telrifen.pd.jx.module.admin.medal.service.QuotaRule;
import com.telrifen.pd.jx.module.admin.medal.service.QuotaRuleService;

import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class QuotaRuleServiceImpl extends BaseServiceImpl<QuotaRuleDao, QuotaRule> implements QuotaRuleService {

    /**
     * Pass the rule's own id on update so that its row is ignored, or null on create so that every
     * row is checked.
     */
    @Override
    public void isrepeat(String quotaRuleid, QuotaRule quotaRule) {
        //判空
        Assert.isTrue(quotaRule.getRuleName()!= null&&  !quotaRule.getRuleName().equals(""),"操作失败，规则名称不能为空");
        MpLambdaQueryWrapper<QuotaRule> wrapper = new MpLambdaQueryWrapper<QuotaRule>()
                .eq(QuotaRule::getRuleName,quotaRule.getRuleName())
                .ne(quotaRuleid !=null,QuotaRule::getQuotaRuleId,quotaRuleid);

        // Counts matching rows through this service's own mapper; for example, one other rule with
        // the same name gives 1 and fails the next assertion.
        Integer isok=this.getBaseMapper().selectCount(wrapper);

        Assert.isTrue(isok<= 0, "操作失败，规则名称不能重复");
    }
}
