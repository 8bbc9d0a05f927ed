package com.telrifen.pd.jx.module.admin.assesslevelway.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRules;

import java.util.List;

/**
 * **排名规则设置** 接口
 */
public interface RankRulesService extends BaseService<RankRules> {
    //删除
    void deleteByComputePlanID(String computePlanID);

    //按评级方案id获取list
    List<RankRules> listByComputePlanId(String computePlanId);


}
