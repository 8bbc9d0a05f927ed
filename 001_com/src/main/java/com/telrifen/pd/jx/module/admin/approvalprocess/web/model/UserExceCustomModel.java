/*
 * Lombok data holder that bundles one approval task with user lists for the current, removed and
 * added users.
 */
package com.telrifen.pd.jx.module.admin.approvalprocess.web.model;

import com.telrifen.pd.jx.module.admin.approvalprocess.service.ApprovalTask;
import com.telrifen.pd.jx.module.admin.assessrelation.web.model.UserCustomModel;
import lombok.Data;

import java.util.Collections;
import java.util.List;

@Data
public class UserExceCustomModel {
    /**
     * Defaults to a new task, so the getter returns null only if null is set explicitly.
     */
    private ApprovalTask approvalTask=new ApprovalTask();
    /**
     * The defaults are immutable empty lists, so assign a new list through the setter; calling add
     * on a default list throws UnsupportedOperationException.
     */
    private List<UserCustomModel> userList = Collections.emptyList();
    private List<UserCustomModel> deleteList = Collections.emptyList();
    private List<UserCustomModel> addList = Collections.emptyList();

}
