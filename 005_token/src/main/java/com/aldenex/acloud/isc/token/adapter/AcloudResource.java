/*
 * A plain mutable menu resource bean. parentId refers to another resource's id. rank is a
 * primitive int, so it is 0 when never set and can never be null.
 */
package com.aldenex.acloud.isc.token.adapter;

import java.io.Serializable;

/**
 * 菜单资源, 由 ISC 功能节点转换而来, 以 Tree.listToTree 按 id/parentId 组织、按 rank 排序.
 */
public class AcloudResource implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String code;

	private String name;

	/** 资源地址. */
	private String value;

	private String icon;

	/**
	 * Holds the id of the parent resource. When the parent cannot be found, tree building has no
	 * node to attach this one under.
	 */
	private String parentId;

	/**
	 * A free-form string. Nothing here limits which values it can take.
	 */
	private String type;

	/** 排序号. */
	private int rank;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}
}
