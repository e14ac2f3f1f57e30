package com.aldenex.acloud.isc.token;

import org.springframework.http.ResponseEntity;

public interface WebResponseExceptionTranslator {

	/**
	 * 异常转换方法
	 * 
	 * @param e  将转换的异常
	 * @return 转换后的可供人理解的ResponseEntity对象
	 */
	ResponseEntity<Object> translate(Exception e) throws Exception;

}
