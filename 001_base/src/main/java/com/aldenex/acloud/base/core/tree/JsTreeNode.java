/*
 * Tree node map that adds a text and icon constructor plus boolean flags kept in a nested map
 * under the state key, so opened and disabled end up as state.opened and state.disabled.
 */
package com.aldenex.acloud.base.core.tree;

import java.util.HashMap;

/**
 * 树节点，涵盖属性有<li>text </li>,<li>children</li>, <li>icon</li>, <li>state</li>.
 */
@Deprecated
public class JsTreeNode extends ObjectTreeNode {

    public static final String KEY_STATE_OPENED = "opened";

    public static final String KEY_STATE_DISABLED = "disabled";


    public JsTreeNode() {
        super();
    }

    public JsTreeNode(String text, String icon) {
        put(KEY_TEXT, text);
        put(KEY_ICON, icon);
    }

    /**
     * 添加状态，state不存在时先创建.
     *
     * @param name 状态KEY
     * @param value 状态value
     */
    public void addState(String name, Object value) {
        // The state map is created on first use and reused afterwards, so flags accumulate and a
        // repeated name overwrites its value; a non-HashMap value already stored under state makes
        // the cast below fail.
        Object state = this.get("state");
        if (state == null) {
            state = new HashMap<String, Object>();
            put("state", state);
        }

        @SuppressWarnings("unchecked")
        HashMap<String, Object> map = (HashMap<String, Object>) state;
        map.put(name, value);
    }

    /**
     * 将节点状态修改为展开.
     */
    public void statusOpened() {
        addState(KEY_STATE_OPENED, Boolean.TRUE);
    }

    public void statusDisabled() {
        addState(KEY_STATE_DISABLED, Boolean.TRUE);
    }
}
