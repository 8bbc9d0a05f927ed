package com.telrifen.pd.jx.core.login.service;

import com.belvefen.kduck.module.role.service.RoleUser;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The signed-in user as the controllers see it. positionId is the position-user id of the active
 * post (the actor key of most rows), postId the post itself.
 */
@Data
@NoArgsConstructor
public class LoginUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String loginName;

    private String pwd;

    private String userId;

    private String name;

    /**
     * 岗位人员ID（k_position_user.POSITION_USER_ID）
     */
    private String positionId;

    /**
     * 岗位ID（k_position.POSITION_ID）
     */
    private String postId;

    private String postName;

    private String orgId;

    private String headSculpture;

    /**
     * On a new instance roles is null, not an empty list.
     */
    private List<RoleUser> roles;

    /**
     * Sets only login name, password and user id. Position, post, org and roles stay null until
     * they are set.
     */
    public LoginUser(String loginName, String pwd, String userId) {
        this.loginName = loginName;
        this.pwd = pwd;
        this.userId = userId;
    }
}
