/*
 * Pairs a user with an achievement plan id. The user details live in the embedded user object, and
 * the accessors here only forward to it, so values set through this model land there.
 */
package com.telrifen.pd.jx.module.consumer.groupassessuser.web.model;

import com.telrifen.pd.jx.core.user.service.BizUser;
import lombok.Data;

@Data
public class UserModel {
    /**
     * Setting this field to null makes each forwarding accessor throw NullPointerException.
     * Lombok's equals, hashCode and toString cover this field together with the plan id.
     */
    private BizUser bizUser = new BizUser();
    private String achievementsPlanId;

    public String getUserId() {
        return bizUser.getUserId();
    }

    public String getName() {
        return bizUser.getName();
    }

    public String getOrgId() {
        return bizUser.getOrgId();
    }

    public String getOrgName() {
        return bizUser.getOrgName();
    }

    public String getPostId() {
        return bizUser.getPostId();
    }

    public void setPostName(String postName) {
        bizUser.setPostName(postName);
    }

    public String getPostName() {
        return bizUser.getPostName();
    }

    public String getPositionId() {
        return bizUser.getPositionId();
    }

    public void setUserId(String userId) {
        bizUser.setUserId(userId);
    }

    public void setPositionId(String positionId) {
        bizUser.setPositionId(positionId);
    }

    public void setName(String name) {
        bizUser.setName(name);
    }

    public void setPostId(String postId) {
        bizUser.setPostId(postId);
    }

    public void setOrgId(String orgId) {
        bizUser.setOrgId(orgId);
    }

    public void setOrgName(String orgName) {
        bizUser.setOrgName(orgName);
    }
}
