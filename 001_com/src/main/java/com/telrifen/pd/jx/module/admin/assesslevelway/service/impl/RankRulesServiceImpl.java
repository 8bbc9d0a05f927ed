/*
 * Provides query and delete helpers for RankRules rows keyed by compute plan id, built on
 * BaseServiceImpl and MyBatis-Plus lambda wrappers. buildListWrapper turns a RankRulesCondition
 * into filters. listByComputePlanId reaches it through the inherited list method, while
 * deleteByComputePlanID goes straight to the mapper.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assesslevelway.dao.RankRulesDao;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.RankRulesService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesCondition;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class RankRulesServiceImpl extends BaseServiceImpl<RankRulesDao, RankRules> implements RankRulesService {


    @Override
    protected Wrapper<RankRules> buildListWrapper(QueryCondition condition) {
        RankRulesCondition rrc = (RankRulesCondition)condition;

        MpLambdaQueryWrapper<RankRules> wrapper = new MpLambdaQueryWrapper<>();
        // Both filters target computePlanId and are chained, so MyBatis-Plus joins them with AND.
        // The IN clause is added only when planIDs is non-empty, and the equality only when
        // computePlanId is neither null nor empty. With both absent every rule matches; planIDs
        // itself must not be null.
        wrapper.in(!rrc.getPlanIDs().isEmpty(), RankRules::getComputePlanId,rrc.getPlanIDs()).eq((rrc.getComputePlanId()!= null && !"".equals(rrc.getComputePlanId())), RankRules::getComputePlanId, rrc.getComputePlanId());

        return wrapper;
    }

    @Override
    public void deleteByComputePlanID(String computePlanID) {
        // Removes every rule row of the given compute plan in one statement, without loading the
        // rows first.
        super.getBaseMapper().delete((new MpLambdaQueryWrapper<RankRules>()).eq(RankRules::getComputePlanId, computePlanID));
    }

    @Override
    public List<RankRules> listByComputePlanId(String computePlanId) {
        // Leaves planIDs at whatever a new condition holds, so only the equality filter narrows
        // the result. A null or empty id adds no filter and lists all rules.
        RankRulesCondition condition = new RankRulesCondition();
        condition.setComputePlanId(computePlanId);

        return list(condition);
    }
}
