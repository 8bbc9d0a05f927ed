package com.telrifen.pd.jx.core.tree;

/**
 * Selects which node levels getTree adds below the organizations; organization nodes are always
 * included.
 */
public enum HRTreeType {
    /**组织*/
    ORG,
    /**组织-岗位*/
    ORG_POST,
    /**组织-人员*/
    ORG_USER,
    /**组织-岗位-人员*/
    ORG_POST_USER;
}
