/*
 * Carries one user's link to an assessment plan and a relation plan, with organization and post by
 * name and id; no field has a default, so each reads null until set.
 */
package com.telrifen.pd.jx.module.admin.assessrelation.web.model;

import lombok.Data;

import java.util.Map;

@Data
public class UserPlanModel {

    /**考核计划id*/
    private String assessPlanId;

    /***关联计划的id*/
    private String assessRelationPlanId;

    /***用户id*/
    private String userID;

    /**用户名*/
    private String userName;

    /**职位*/
    private String position;

    /*所属机构名称*/
    private String organizationName;
    /*所属机构ID*/
    private String organizationID;

    /*所属岗位名称*/
    private String postName;
    /*所属岗位ID*/
    private String postID;

    /***能力级别*/
    private Map<String,String> userLevelName;
}
