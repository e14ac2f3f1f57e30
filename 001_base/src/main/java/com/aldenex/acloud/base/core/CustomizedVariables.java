package com.aldenex.acloud.base.core;

/**
 * A variable every documented API operation takes (swagger2.customized-variables[n].*), e.g. a
 * header carrying a token.
 */
public class CustomizedVariables {

	private String name;

	private String description;

	/** Data type of the value, e.g. string. */
	private String modelRef = "string";

	/** Where the value goes: header, query, path, form, body or cookie. */
	private String type = "header";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getModelRef() {
		return modelRef;
	}

	public void setModelRef(String modelRef) {
		this.modelRef = modelRef;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
