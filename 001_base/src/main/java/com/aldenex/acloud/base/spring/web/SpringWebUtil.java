/*
 * Static helper that puts one key-value attribute into a Spring MVC model.
 */
package com.aldenex.acloud.base.spring.web;

import org.springframework.ui.Model;

public class SpringWebUtil {
	public static void addAttribute(Model model, String key, Object value) {
		model.addAttribute(key, value);
	}

}
