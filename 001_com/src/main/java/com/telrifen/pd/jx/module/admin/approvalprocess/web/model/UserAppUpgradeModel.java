package com.telrifen.pd.jx.module.admin.approvalprocess.web.model;

import java.util.List;

import lombok.Data;

/**
 * The approvers customised for one person, per approval task.
 */
@Data
public class UserAppUpgradeModel {

    /**
     * 被审批人岗位人员ID
     */
    private String position;

    /**
     * The customised approvers of the person named by position.
     */
    private List<UserExceCustomModel> userList;
}
