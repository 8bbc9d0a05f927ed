package com.telrifen.pd.jx.module.admin.assesslevelway.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.RankRulesLink;

/**
 * 排名规则关联设置  接口
 *
 */
public interface RankRulesLinkService extends BaseService<RankRulesLink> {
}
