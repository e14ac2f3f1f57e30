/*
 * Converts text to and from application/x-www-form-urlencoded form using UTF-8, and it passes null
 * through unchanged.
 */
package com.aldenex.acloud.base.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL辅助类
 */
public class URLUtil {

	/**
	 * urlencode
	 *
	 * @param text   URL编码文本
	 * @return 编码后字符串
	 */
	public static String encode(String text) {
		try {
			if(text==null) return null;
			// Spaces become "+". UTF-8 support is always present, so the wrapped checked exception
			// is not expected here.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e){
			throw new IllegalArgumentException(e);
		}
	}
	/**
	 * urldecode
	 *
	 * @param text 解码文本
	 * @return 解码后字符粗
	 */
	public static String decode(String text) {
		try {
			if(text==null) return null;
			// Malformed escapes such as "%zz" make URLDecoder throw IllegalArgumentException.
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e){
			throw new IllegalArgumentException(e);
		}
	}


}
