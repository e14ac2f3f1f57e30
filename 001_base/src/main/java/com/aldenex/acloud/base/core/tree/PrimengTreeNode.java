/*
 * Node map with fluent setters that store a label, an arbitrary data object and expanded and
 * collapsed icons under fixed keys; each setter returns this so calls chain, e.g. new
 * PrimengTreeNode().setLabel("A").setData(x).
 */
package com.aldenex.acloud.base.core.tree;

/**
 * primeng的树节点属性写，链式写法.
 */
@Deprecated
public class PrimengTreeNode extends ObjectTreeNode {

    public static final String KEY_LABEL = "label";

    public static final String KEY_DATA = "data";

    public static final String KEY_EXPANDEDICON = "expandedIcon";

    public static final String KEY_COLLAPSEDICON = "collapsedIcon";

    /**
     * 标题.
     *
     * @param label 标题
     * @return 当前节点
     */
    public PrimengTreeNode setLabel(String label) {
        put(KEY_LABEL, label);
        return this;
    }

    public PrimengTreeNode setData(Object data) {
        put(KEY_DATA, data);
        return this;
    }

    public PrimengTreeNode setExpandedIcon(String expandedIcon) {
        put(KEY_EXPANDEDICON, expandedIcon);
        return this;
    }

    public PrimengTreeNode setCollapsedIcon(String collapsedIcon) {
        put(KEY_COLLAPSEDICON, collapsedIcon);
        return this;
    }

}
