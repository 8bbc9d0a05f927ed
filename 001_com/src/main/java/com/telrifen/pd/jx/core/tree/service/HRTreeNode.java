package com.telrifen.pd.jx.core.tree.service;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A node of the HR tree: an organization, a post or a person in a post, linked to its parent by
 * parentId.
 */
@Data
@NoArgsConstructor
public class HRTreeNode {

    /**
     * 节点类型
     */
    public enum NodeType {
        /**组织*/
        ORG,
        /**岗位*/
        POST,
        /**岗位人员*/
        POSITION
    }

    private String id;

    private String name;

    /**
     * The type tells which kind of id id holds: an org id, a post id or a position-user id.
     */
    private NodeType type;

    private String parentId;

    /**
     * 使用状态：2已被其他组使用，3属于当前编辑的组
     */
    private Integer isUse;

    /**
     * isUse stays null here, which is neither of the documented states 2 and 3.
     */
    public HRTreeNode(String id, String name, NodeType type, String parentId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.parentId = parentId;
    }
}
