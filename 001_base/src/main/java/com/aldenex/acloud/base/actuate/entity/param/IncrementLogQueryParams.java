/*
 * Query for incremental log reads, adding an optional start line to the inherited address; a null
 * appointLine makes the default reader return the file's trailing lines.
 */
package com.aldenex.acloud.base.actuate.entity.param;

import java.io.Serializable;

/**
 * <p>
 * <b>类功能描述</b>：<br>
 * &nbsp;&nbsp; 日志查询参数
 *建议大家遵循这样一条规则：实体层尽可能保持干净和纯粹，不要把好多子类的属性都放在
实体父类里。 
 */

public class IncrementLogQueryParams extends ExtensibleLogQueryParams implements Serializable{

	private static final long serialVersionUID = -2642673862388122604L;
	
	// 指定行数取日志
	private Integer appointLine;

	public Integer getAppointLine() {
		return appointLine;
	}

	public void setAppointLine(Integer appointLine) {
		this.appointLine = appointLine;
	}
	
	
	
}
