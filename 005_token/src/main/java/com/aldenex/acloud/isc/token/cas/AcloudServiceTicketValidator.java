package com.aldenex.acloud.isc.token.cas;

import org.jasig.cas.client.javafilter.validation.Cas20ServiceTicketValidator;

/**
 * 校验 ISC 登录得到的 service ticket: 向 "&lt;前缀&gt;/serviceValidate" 请求 CAS 2.0 的校验结果.
 */
public class AcloudServiceTicketValidator extends Cas20ServiceTicketValidator {

	public AcloudServiceTicketValidator(String casServerUrlPrefix) {
		super(casServerUrlPrefix);
	}
}
