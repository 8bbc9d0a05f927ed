package com.telrifen.pd.jx.core.user.service;

import java.io.Serializable;

import lombok.Data;

/**
 * One person in one post: a row of BizUserDao.listUser / listOrgLeader. positionId is the
 * position-user id, the key that the business rows store.
 */
@Data
public class BizUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One user may fill several rows, one per post, with officeType telling the main post from a
     * concurrent one. userId alone does not pick a row; positionId does.
     */
    private String userId;

    private String name;

    private String orgId;

    private String orgName;

    /**
     * 岗位ID
     */
    private String postId;

    private String postName;

    /**
     * 岗位人员ID
     */
    private String positionId;

    private String headSculpture;

    /**
     * 任职类型，1主岗，其他为兼岗
     */
    private Integer officeType;
}
