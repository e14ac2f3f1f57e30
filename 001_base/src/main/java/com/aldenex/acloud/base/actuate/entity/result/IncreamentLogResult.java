/*
 * Adds the line count a read reached, which is sent to clients as a response header.
 */
package com.aldenex.acloud.base.actuate.entity.result;

public class IncreamentLogResult extends ExtensibleLogResult {

	//最后一行的序号
	private int lastLineNum;

	public int getLastLineNum() {
		return lastLineNum;
	}

	public void setLastLineNum(int lastLineNum) {
		this.lastLineNum = lastLineNum;
	}
	
}
