package com.aldenex.acloud.base.core.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ObjectTreeNode extends HashMap<String, Object> {

    private static final long serialVersionUID = 1L;

    /**
     * 树的id.
     */
    public static final String KEY_ID = "id";

    /**
     * 树父节点的id.
     */
    public static final String KEY_PID = "pid";

    /**
     * 树节点icon.
     */
    public static final String KEY_ICON = "icon";

    /**
     * 树节点text.
     */
    public static final String KEY_TEXT = "text";

    /**
     * 树节点的子节点.
     */
    public static final String KEY_CHILDREN = "children";


    public ObjectTreeNode() {
        super();
    }

    /**
     * 添加一个属性.
     *
     * @param key 属性名
     * @param value 属性值
     */
    public void addAttribute(String key, Object value) {
        put(key, value);
    }

    /**
     * 获取树节点的子节点数组.
     * @param childrenKey childrenKey
     *
     * @return 树节点的子节点数组
     */
    public List<ObjectTreeNode> getChildren(String childrenKey) {
        Object value = this.get(childrenKey);
        if (value == null) {
            value = new ArrayList<ObjectTreeNode>();
            this.put(childrenKey, value);
        }

        @SuppressWarnings("unchecked")
        List<ObjectTreeNode> list = (List<ObjectTreeNode>) value;
        return list;
    }

    /**
     * 添加一个子节点.
     * @param childrenKey childrenKey
     *
     * @param child 子节点
     */
    public void addChild(String childrenKey, ObjectTreeNode child) {
        getChildren(childrenKey).add(child);
    }

    /**
     * 获取树节点id.
     * @param idKey idKey
     *
     * @return 树节点id
     */
    public String getId(String idKey) {
        return (String) this.get(idKey);
    }

    /**
     * 设置树节点id.
     * @param idKey idKey
     *
     * @param value 值
     */
    public void setId(String idKey, String value) {
        this.put(idKey, value);
    }

    /**
     * 获取父节点id.
     * @param pidKey pidKey
     *
     * @return 父节点id
     */
    public String getPid(String pidKey) {
        return (String) this.get(pidKey);
    }

    /**
     * 设置父节点id.
     * @param pidKey pidKey
     *
     * @param value 值
     */
    public void setPid(String pidKey, String value) {
        this.put(pidKey, value);
    }

}
