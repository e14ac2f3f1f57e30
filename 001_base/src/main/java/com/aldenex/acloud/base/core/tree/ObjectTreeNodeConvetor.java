/*
 * Adapts caller records to tree nodes for ObjectTreeBuilder; the default getters make the builder
 * read the id, pid and children entries, and overriding them changes those keys.
 */
package com.aldenex.acloud.base.core.tree;

/**
 * 对象转换为构建树节点.
 */
public interface ObjectTreeNodeConvetor<T> {

    /**
     * 把数据列表里面元素转换为树节点.
     * @param data 数据
     * @return 树节点
     */
    public ObjectTreeNode convert(T data);

    default public String getIdKey() {
        return ObjectTreeNode.KEY_ID;
    }

    default public String getPidKey() {
        return ObjectTreeNode.KEY_PID;
    }

    default public String getChildrenKey() {
        return ObjectTreeNode.KEY_CHILDREN;
    }
}
