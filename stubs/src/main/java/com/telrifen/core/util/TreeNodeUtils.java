// Stand-in for the maker's com.telrifen.core library (not served by any registry): builds trees from flat lists.
package com.telrifen.core.util;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public final class TreeNodeUtils {

    private TreeNodeUtils() {
    }

    /**
     * Wraps each item in a node and hangs it under the node whose id is its parent id. An item whose parent is
     * not in the list, or is itself, becomes a root. The input order is kept.
     */
    public static <T> List<Node<T>> formatTreeNode(List<T> data, Function<T, String> id, Function<T, String> title,
                                                   Function<T, String> parentId) {
        Map<String, Node<T>> nodes = new LinkedHashMap<>();
        for (T item : data) {
            nodes.put(id.apply(item), new Node<>(id.apply(item), title.apply(item), parentId.apply(item), item));
        }
        List<Node<T>> roots = new ArrayList<>();
        for (Node<T> node : nodes.values()) {
            Node<T> parent = Objects.equals(node.parentId, node.id) ? null : nodes.get(node.parentId);
            if (parent == null) {
                roots.add(node);
            } else {
                parent.children.add(node);
            }
        }
        return roots;
    }

    public static class Node<T> {

        private final String id;
        private final String title;
        @JsonIgnore
        private final String parentId;
        private final T data;
        private final List<Node<T>> children = new ArrayList<>();

        Node(String id, String title, String parentId, T data) {
            this.id = id;
            this.title = title;
            this.parentId = parentId;
            this.data = data;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public T getData() {
            return data;
        }

        public List<Node<T>> getChildren() {
            return children;
        }
    }
}
