/*
 * Getter and setter for a free-form key-value extension map.
 */
package com.aldenex.acloud.base.actuate.entity;

import java.util.Map;

public interface Extensible<T,K> {
	Map<T,K> getExtendTable();
	void setExtendTable(Map<T,K> extendTable);
}
