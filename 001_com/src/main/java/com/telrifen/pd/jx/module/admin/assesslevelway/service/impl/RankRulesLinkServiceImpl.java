/*
 * Supplies, through the overridden buildListWrapper, the filter for RankRulesLink list queries on
 * top of BaseServiceImpl, narrowing the rows to links whose rank-rule id is in a given list.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assesslevelway.dao.RankRulesLinkDao;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesLinkService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesLink;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesLinkCondition;

import org.springframework.stereotype.Service;

@Service
public class RankRulesLinkServiceImpl extends BaseServiceImpl<RankRulesLinkDao, RankRulesLink> implements RankRulesLinkService {

    @Override
    protected Wrapper<RankRulesLink> buildListWrapper(QueryCondition condition) {
        RankRulesLinkCondition rrlc = (RankRulesLinkCondition) condition;

        MpLambdaQueryWrapper<RankRulesLink> wrapper = new MpLambdaQueryWrapper();

        // The condition must be a RankRulesLinkCondition with a non-null id list, since isEmpty is
        // called on it. An empty list skips the IN clause, so the query then matches every link
        // rather than none.
        wrapper.in(!rrlc.getRankRulesIds().isEmpty(), RankRulesLink::getRankRulesId, rrlc.getRankRulesIds());
        return wrapper;
    }
}
