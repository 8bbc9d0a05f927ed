package com.telrifen.pd.jx.module.consumer.jxplan.utils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * A tree node for the front end: id, name, parent id and the child nodes that BuildUtil links.
 *
 * @param <T> the kind of item the tree shows
 */
@Data
public class Tree<T> {

    /**
     * 节点ID
     */
    private String itemtype_id;

    /**
     * 节点名称
     */
    private String itemtype_name;

    /**
     * 父节点ID
     */
    private String parent_itemtypeid;

    /**
     * 子节点
     */
    private List<Tree<T>> children = new ArrayList<>();
}
