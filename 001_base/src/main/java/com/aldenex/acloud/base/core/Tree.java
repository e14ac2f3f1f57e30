/*
 * Builds a forest from a flat list of objects linked by id and parent id, which are read through
 * public getX getters. listToTree starts from a given parent id value and recursively attaches
 * every object whose parent id, as text, equals it. sort orders each node's children by index,
 * compared as strings, all the way down. The top-level list it is given is left unsorted. Each
 * node keeps its source object in raw.
 */
package com.aldenex.acloud.base.core;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

/**
 * 树统一接口
 */
@Deprecated
public class Tree<T> implements Comparable<Tree<T>> {

	/**
	 * 节点id
	 */
	private String id;
	/**
	 * 父节点Id
	 */
	private String parentId;
	/**
	 * 原始对象
	 */
	private T raw;
	/**
	 * 子节点
	 */
	private List<Tree<T>> children = new ArrayList<>();
	/**
	 * 比较字段
	 */
	private String index;

	/**
	 * Returns null when any argument is null or empty and an empty list when no item has the given
	 * parent id; leaf nodes get an empty children list.
	 */
	public static <T> List<Tree<T>> listToTree(List<T> raw, String idName, String parentIdName, String indexName, String parentIdValue) {
		return list2Tree(raw, null, idName, parentIdName, indexName, parentIdValue);
	}

	private static <T> List<Tree<T>> list2Tree(List<T> raw, List<Tree<T>> list, String idName, String parentIdName, String indexName, String value) {

		Object parentIdValue = null;
		Object rawIdValue = null;
		String idValue = null;
		Object indexValue = null;
		Tree<T> tree = null;

		// Names are appended to "get", so they must be capitalised: "Id" reads getId, while "id"
		// looks for getid, finds nothing and skips the item.
		if (raw == null || raw.size() <= 0 || parentIdName == null || parentIdName.length() <= 0 || idName == null || idName.length() <= 0 || indexName == null || indexName.length() <= 0 || value == null || value.length() <= 0) {
			return null;
		}

		if (list == null) {
			// 第一次调用
			list = new ArrayList<>();
		}

		// Each level scans the whole input list, and the ids must form no cycle, since a child
		// whose id equals an ancestor's would recurse without end.
		for (T t : raw) {
			if (t == null) {
				continue;
			}

			// 比较父节点Id
			parentIdValue = getFieldValue(t, parentIdName);
			// String.format turns a null parent id into "null", so such items match only when the
			// value sought is the text "null".
			if (!value.equals(String.format("%s", parentIdValue))) {
				continue;
			}

			if ((rawIdValue = getFieldValue(t, idName)) == null) {
				continue;
			}

			// Items without an index value are left out of the tree entirely, not just left
			// unsorted.
			if ((indexValue = getFieldValue(t, indexName)) == null) {
				continue;
			}

			idValue = String.format("%s", rawIdValue);
			if (idValue.isEmpty()) {
				continue;
			}

			tree = new Tree<>();
			tree.setIndex(String.format("%s", indexValue));
			tree.setId(idValue);
			tree.setParentId(value);
			tree.setRaw(t);

			// This node's id becomes the parent value searched for, so two items sharing an id
			// each receive the same set of children.
			tree.setChildren(list2Tree(raw, null, idName, parentIdName, indexName, idValue));

			list.add(tree);
		}

		return list;
	}

	/**
	 * Sorts the children of each given node and then recurses into them.
	 */
	public static <T> void sort(List<Tree<T>> nodes) {

		if (nodes == null || nodes.size() <= 0) {
			return;
		}

		for (Tree<T> node : nodes) {
			// 排序
			Collections.sort(node.children);

			sort(node.children);
		}
	}

	/**
	 * Any failure, such as a missing or non-public getter or an exception inside it, yields null,
	 * which makes list2Tree skip the item.
	 */
	private static <T> Object getFieldValue(T t, String name) {
		Method method = null;
		try {
			if (t == null || name == null || name.length() <= 0) {
				return null;
			}

			// 假定所有字段都有get方法。 实体有public getXXX, 必须设置get， 同时其他方法若为public也必须定义清楚
			method = t.getClass().getMethod(String.format("get%s", name), null);

			if (method == null) {
				return null;
			}

			ReflectionUtils.makeAccessible(method);

			return method.invoke(t, null);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public int compareTo(Tree<T> o) {
		// A blank index sorts before a set one, and two blanks are equal. Otherwise indexes compare
		// as strings, so "10" sorts before "9".
		if (getIndex() == null || StringUtils.isEmpty(getIndex()) || o.getIndex() == null
				|| StringUtils.isEmpty(o.getIndex())) {
			return Boolean.compare(!StringUtils.isEmpty(getIndex()), !StringUtils.isEmpty(o.getIndex()));
		}

		return getIndex().compareTo(o.getIndex());
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public T getRaw() {
		return raw;
	}

	public void setRaw(T raw) {
		this.raw = raw;
	}

	public List<Tree<T>> getChildren() {
		return children;
	}

	public void setChildren(List<Tree<T>> children) {
		this.children = children;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}
}
