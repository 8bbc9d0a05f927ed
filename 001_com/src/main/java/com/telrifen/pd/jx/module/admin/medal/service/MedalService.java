package com.telrifen.pd.jx.module.admin.medal.service;

import com.telrifen.core.service.BaseService;

/**
 * 功  能：勋章设置service接口
 */

public interface MedalService extends BaseService<Medal> {
    /**
     * 判断重复
     */
    void isrepeat(String medalId,Medal medal);

}
