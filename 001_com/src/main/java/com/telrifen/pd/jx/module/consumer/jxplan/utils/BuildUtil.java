package com.telrifen.pd.jx.module.consumer.jxplan.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Links flat Tree nodes into a tree by parent id.
 */
public class BuildUtil {

    /**
     * 虚拟根节点ID
     */
    private static final String VIRTUAL_ROOT_ID = "-1";

    private BuildUtil() {
    }

    /**
     * Attaches each node to the node whose itemtype_id equals its parent_itemtypeid, keeping the
     * input order. A node whose parent is blank, itself or not in the list is a top node. A single
     * top node is returned as it is; several (or none) are wrapped in a virtual root "顶级节点".
     */
    public static <T> Tree<T> build(List<Tree<T>> nodes) {
        Map<String, Tree<T>> byId = new HashMap<>();
        for (Tree<T> node : nodes) {
            // putIfAbsent means that with duplicate ids the first node in the list becomes the
            // parent. Later duplicates are still placed, but they never receive children.
            byId.putIfAbsent(node.getItemtype_id(), node);
        }
        List<Tree<T>> topNodes = new ArrayList<>();
        for (Tree<T> node : nodes) {
            String parentId = node.getParent_itemtypeid();
            // A node naming itself as parent is treated as a top node. Otherwise it would be added
            // to its own children.
            Tree<T> parent = parentId == null || parentId.isEmpty() || parentId.equals(node.getItemtype_id())
                    ? null : byId.get(parentId);
            if (parent == null) {
                topNodes.add(node);
            } else {
                // This relies on Tree starting with an empty children list.
                parent.getChildren().add(node);
            }
        }
        // Example: nodes 1 (parent "") and 2 (parent 1) return node 1. Two top nodes, or an empty
        // input, give the virtual root "-1", which has no children when the input is empty.
        if (topNodes.size() == 1) {
            return topNodes.get(0);
        }
        Tree<T> root = new Tree<>();
        root.setItemtype_id(VIRTUAL_ROOT_ID);
        root.setItemtype_name("顶级节点");
        root.setChildren(topNodes);
        return root;
    }
}
