package com.telrifen.pd.jx.module.admin.assesslevelway.service;

import com.telrifen.core.service.BaseService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.SpecialTreatment;

/**
 *
 *  排名性能 特殊值 设置   接口
 */
public interface SpecialTreatmentService extends BaseService<SpecialTreatment> {
    //删除
    void deleteByComputePlanId(String computePlanId);
}
