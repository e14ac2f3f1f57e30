package com.aldenex.acloud.isc.acloud;

import com.evtevia.isc.ualogin.client.filter.IscSSOAuthenticationFilter;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * ISC Order 串行编号最高。
 *
 */
@Order(Ordered.HIGHEST_PRECEDENCE + 200)
public class OrderdIscSSOAuthenticationFilter extends IscSSOAuthenticationFilter{



}
