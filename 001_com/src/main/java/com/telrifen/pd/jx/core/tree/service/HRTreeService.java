package com.telrifen.pd.jx.core.tree.service;

import com.telrifen.core.util.TreeNodeUtils;
import com.telrifen.pd.jx.core.tree.HRTreeType;

import java.util.List;

/**
 * Builds the HR tree from flat organization, post and user nodes linked by parent ID.
 */
public interface HRTreeService {

    /**
     * 按类型获取人力树列表(不过滤数据)
     * @param treeType
     * @return
     */
    default List<TreeNodeUtils.Node<HRTreeNode>> getTree(HRTreeType treeType){
        // Null ignore type and IDs mean nothing is filtered out.
        return getTree(treeType, null, null);
    }

    /**
     * 按树类型和过滤节点获取树形数据
     * @param treeType 树类型
     * @param ignoreNodeType 过滤的节点类型
     * @param ignoreNodeId 过滤的节点ID
     * @return
     */
    List<TreeNodeUtils.Node<HRTreeNode>> getTree(HRTreeType treeType, HRTreeNode.NodeType ignoreNodeType, String[] ignoreNodeId);
}
