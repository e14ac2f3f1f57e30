/*
 * Turns a flat list of records into an ObjectTree. A converter maps each record to a node map, and
 * every node is indexed by its id. Each node then either becomes a root or is appended to the
 * children list of the node whose id equals its parent id. Because all nodes are indexed before
 * any linking, a child may come before its parent in the list. The builder holds no state besides
 * its logger, so an instance can be reused, and its protected steps can be overridden.
 */
package com.aldenex.acloud.base.core.tree;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 树构建器.
 */
public class ObjectTreeBuilder {

    private static final Logger logger = LoggerFactory.getLogger(ObjectTreeBuilder.class);

    /**
     * 创建一个树构建器.
     *
     * @return 一个树构建器
     */
    public static ObjectTreeBuilder getBuilder() {
        return new ObjectTreeBuilder();
    }

    /**
     * 根据pid构建树.
     *
     * @param list 含有pid数据的列表
     * @param pid 最外层数据的pid
     * @return 构建的树
     * @throws ObjectTreeBuildException 节点构建异常
     */
    public <T> ObjectTree build(List<T> list, String pid, ObjectTreeNodeConvetor<T> convetor) throws ObjectTreeBuildException {
        ObjectTree tree = new ObjectTree();
        if (list == null || list.isEmpty()) {
            return tree;
        }

        // The insertion-ordered map keeps roots and siblings in list order; for example, with pid
        // "0", records {id 1, pid 0} and {id 2, pid 1} give one root 1 holding child 2.
        Map<String, ObjectTreeNode> nodes = buildTreeNodeMap(list, convetor);
        for (ObjectTreeNode node : nodes.values()) {
            if (isRootNode(node, pid, convetor)) {
                tree.addRootNode(node);
            } else {
                ObjectTreeNode pNode = nodes.get(node.getPid(convetor.getPidKey()));
                if (pNode != null) {
                    pNode.addChild(convetor.getChildrenKey(), node);
                } else {
                    if (logger.isWarnEnabled()) {
                        logger.warn("树节点：" + node.toString() + " 没有找到父节点，pid = " + node.getPid(convetor.getPidKey()));
                    }
                }
            }
        }

        return tree;
    }

    protected <T> boolean isRootNode(ObjectTreeNode node, String pid, ObjectTreeNodeConvetor<T> convetor) {
        String parentId = node.getPid(convetor.getPidKey());
        // A null pid argument never equals parentId, so in that case only null or empty parent ids
        // mark roots.
        return parentId == null || "".equals(parentId) || parentId.equals(pid);
    }

    protected <T> Map<String, ObjectTreeNode> buildTreeNodeMap(List<T> list, ObjectTreeNodeConvetor<T> convetor) {
        Map<String, ObjectTreeNode> nodes = new LinkedHashMap<>();
        for (T m : list) {
            ObjectTreeNode node = convetor.convert(m);
            // Validation runs for each record before any linking, so one bad record aborts the
            // whole build.
            validateTreeNode(node, m, convetor);
            // A duplicate id replaces the earlier node, which then drops out of the tree.
            nodes.put(node.getId(convetor.getIdKey()), node);
        }
        return nodes;
    }

    protected <T> void validateTreeNode(ObjectTreeNode node, T data, ObjectTreeNodeConvetor<T> convetor) {
        if (node == null) {
            throw new ObjectTreeBuildException("树节点为空对象");
        }

        if (node.getId(convetor.getIdKey()) == null || "".equals(node.getId(convetor.getIdKey()))) {
            throw new ObjectTreeBuildException("树节点无主键值：" + node);
        }
    }

}
