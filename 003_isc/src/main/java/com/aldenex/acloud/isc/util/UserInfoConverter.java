/*
 * Converts ISC user objects into a LoginUser or into attribute maps with the keys id, name,
 * username and, for SSO beans, orgId. One shared stateless instance is exposed through
 * getInstance.
 */
package com.aldenex.acloud.isc.util;

import com.aldenex.acloud.isc.acloud.LoginUser;
import com.evtevia.isc.core.orm.identity.User;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class UserInfoConverter {
	private static UserInfoConverter converter = new UserInfoConverter();

	public static UserInfoConverter getInstance() {
		return converter;
	}

	/**
	 * Copies the values as they are, including nulls and blanks, unlike the map converters.
	 */
	public LoginUser convert(IscSSOUserBean ssoUserBean) {
		LoginUser user = new LoginUser();
		user.setId(ssoUserBean.getIscUserId());
		user.setName(ssoUserBean.getName());
		user.setUsername(ssoUserBean.getIscUserSourceId());
		user.setOrgId(ssoUserBean.getBaseOrgId());
		return user;
	}

	/**
	 * The username value comes from getUserName here, but from getIscUserSourceId for SSO beans.
	 */
	public Map<String, Object> convertToMap(User iscUser) {
		Map<String, Object> user = new HashMap<>();
		putIfNotBlank(user, "id", iscUser.getId());
		putIfNotBlank(user, "name", iscUser.getName());
		putIfNotBlank(user, "username", iscUser.getUserName());
		return user;
	}

	public Map<String, Object> convertToMap(IscSSOUserBean ssoUserBean) {
		Map<String, Object> user = new HashMap<>();
		putIfNotBlank(user, "id", ssoUserBean.getIscUserId());
		putIfNotBlank(user, "name", ssoUserBean.getName());
		putIfNotBlank(user, "username", ssoUserBean.getIscUserSourceId());
		putIfNotBlank(user, "orgId", ssoUserBean.getBaseOrgId());
		return user;
	}

	/**
	 * Null values are always omitted and blank strings such as "  " are skipped. Values that are
	 * not strings are stored unchanged.
	 */
	private static void putIfNotBlank(Map<String, Object> map, String name, Object value) {
		if (value == null) {
			return;
		}
		if (value instanceof String) {
			if (StringUtils.isBlank((String) value)) {
				return;
			}
		}
		map.put(name, value);
	}
}
