/*
 * Pairs plan rules with a list of people; the list defaults to an immutable empty list, so callers
 * must replace it through the setter, not add to it.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.web.model;

import com.telrifen.pd.jx.module.admin.assessplan.service.AssessPlanRules;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class UserCustomListModel {

    private AssessPlanRules assessPlanRules=new AssessPlanRules();

    /**
     * 人员集合
     */
    private List<UserCustomModel> userList= Collections.emptyList();
}
