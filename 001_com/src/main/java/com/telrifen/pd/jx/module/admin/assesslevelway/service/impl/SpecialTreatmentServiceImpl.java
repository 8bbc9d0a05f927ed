/*
 * Filters and deletes SpecialTreatment rows by compute plan id, on top of BaseServiceImpl and
 * MyBatis-Plus lambda wrappers.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.impl;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.telrifen.core.component.mp.conditions.query.MpLambdaQueryWrapper;
import com.telrifen.core.service.QueryCondition;
import com.telrifen.core.service.impl.BaseServiceImpl;
import com.telrifen.pd.jx.module.admin.assesslevelway.dao.SpecialTreatmentDao;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.SpecialTreatmentService;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.SpecialTreatment;
import com.telrifen.pd.jx.module.admin.assesslevelway.service.bean.SpecialTreatmentCondition;

import org.springframework.stereotype.Service;

@Service
public class SpecialTreatmentServiceImpl extends BaseServiceImpl<SpecialTreatmentDao, SpecialTreatment> implements SpecialTreatmentService {


    @Override
    protected Wrapper<SpecialTreatment> buildListWrapper(QueryCondition condition) {

        SpecialTreatmentCondition stc = (SpecialTreatmentCondition) condition;
        MpLambdaQueryWrapper<SpecialTreatment> wrapper = new MpLambdaQueryWrapper<>();

        // Filters only when computePlanId is not null. Unlike the rank-rule query, an empty string
        // still adds an equality test.
        wrapper.eq(StringUtils.checkValNotNull(stc.getComputePlanId()),SpecialTreatment::getComputePlanId, stc.getComputePlanId());

        return wrapper;
    }

    @Override
    public void deleteByComputePlanId(String computePlanId) {

        // Deletes all treatments tied to the compute plan in a single mapper call.
        super.getBaseMapper().delete((new MpLambdaQueryWrapper<SpecialTreatment>()).eq(SpecialTreatment::getComputePlanId, computePlanId));
    }


}
