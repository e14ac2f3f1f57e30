/*
 * Ordered list of the top-level nodes of a built tree; the list overload appends each node in the
 * list's iteration order.
 */
package com.aldenex.acloud.base.core.tree;

import java.util.ArrayList;
import java.util.List;

public class ObjectTree extends ArrayList<ObjectTreeNode> {

    private static final long serialVersionUID = 1L;

    public void addRootNode(List<ObjectTreeNode> root) {
        for (ObjectTreeNode node : root) {
            addRootNode(node);
        }
    }

    public void addRootNode(ObjectTreeNode node) {
        this.add(node);
    }
}
