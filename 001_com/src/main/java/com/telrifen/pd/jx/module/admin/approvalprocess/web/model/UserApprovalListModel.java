/*
 * Lombok data holder for one user row in an approval process list, carrying the user's
 * organization and post as ID and name pairs.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.web.model;

import lombok.Data;

import java.util.Map;

@Data
public class UserApprovalListModel {
    private String approvalProcessId;
    private String userID;
    private String userName;
    private String position;
    private String organizationName;
    private String organizationID;
    private String postName;
    private String postID;
    /**
     * String-to-string map of level names, with its keys and values not interpreted by this class.
     */
    private Map<String, String> userLevelName;
}
