/*
 * Holds a relation plan to update, a position and groups of people; the plan starts as a new
 * instance, while the list is immutable until replaced.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.web.model;

import com.telrifen.pd.jx.module.admin.assessrelation.service.AssessRelationPlan;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class UserUpdateModel {

    /**增加位置*/
    private String position;
    /**待更新计划*/
    private AssessRelationPlan assessRelationPlan=new AssessRelationPlan();
    /**人员集合*/
    private List<UserCustomListModel> userlist= Collections.emptyList();

}
