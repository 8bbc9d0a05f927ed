package com.telrifen.pd.jx.module.admin.assessrelation.web.model;

import lombok.Data;

/**
 * One person of a customised evaluator or approver list.
 */
@Data
public class UserCustomModel {

    /**
     * 1 被考核人本人，2 其他评估人/审批人
     */
    private Integer isCurrectPerson;

    /**
     * Lombok accessors define the JSON property names, so renaming a field here, isCurrectPerson
     * included, renames its property.
     */
    private String levelCode;

    private String levelName;

    /**
     * 岗位人员ID
     */
    private String position;

    private String postName;

    private String userName;
}
