/*
 * Resolves the ISC application id for a single request from its appId parameter, or returns the
 * caller's default.
 */
package com.aldenex.acloud.isc;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;

/**
 * 取当前请求的 ISC 业务应用ID。
 */
public class IscAppIdUtils {

    /**
     * 请求参数 appId，未给出时为默认值。
     */
    public static String getAppId(HttpServletRequest request, String defaultAppId) {
        String appId = request.getParameter("appId");
        // A missing, empty or whitespace-only appId falls back to the default, which may itself be
        // null.
        return StringUtils.isNotBlank(appId) ? appId : defaultAppId;
    }
}
