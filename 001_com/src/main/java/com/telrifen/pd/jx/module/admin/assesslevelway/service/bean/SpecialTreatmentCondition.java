/*
 * Query condition holding a single compute plan id as its only field.
 */
package com.telrifen.pd.jx.module.admin.assesslevelway.service.bean;

import com.telrifen.core.service.QueryCondition;
import lombok.Data;

@Data
public class SpecialTreatmentCondition implements QueryCondition {

    private String computePlanId;
}
