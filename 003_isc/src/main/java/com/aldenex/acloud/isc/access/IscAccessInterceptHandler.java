/*
 * Asks a remote ISC service whether a user may reach a path. canAccess wraps the path and request
 * in a RequestedResource, which splits off a suffix and turns slashes into asterisks. buildUrl
 * joins the configured service prefix, app id, uid with client IP, path and format into a GET URL.
 * doCanAccess grants access only when the reply body is exactly "true".
 */
package com.aldenex.acloud.isc.access;

import com.aldenex.acloud.isc.IscApiProperties;
import com.aldenex.acloud.isc.util.IscSsoUtil;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * ISC访问拦截处理器。
 *
 */
public class IscAccessInterceptHandler {

    private Logger logger = LoggerFactory.getLogger(getClass());

    //ISC接口配置。
    private IscApiProperties iscApiProperties;

    //restTemplate
    private RestTemplate nativeRestTemplate = new RestTemplate();

    public IscAccessInterceptHandler(IscApiProperties iscApiProperties) {
        this.iscApiProperties = iscApiProperties;
    }

    /**
     * Called by TokenAccessInterceptFilter. url must not be null, because the RequestedResource
     * constructor calls replace on it.
     */
    public boolean canAccess(String appId, String uid, String url, HttpServletRequest request) {
        RequestedResource requestedResource = new RequestedResource(url, request);
        return doCanAccess(appId, uid, requestedResource);
    }


    /**
     * 判断用户是否可以访问。
     *
     * @return 是否可以访问。
     */
    private boolean doCanAccess(String appId, String uid, RequestedResource requestedResource) {
        StringBuilder filterServer = buildUrl(appId, uid, requestedResource, IscSsoUtil.getClientIP(requestedResource.getRequest()));
        try {
            // Any other reply denies access, including null or "TRUE". A failed call is logged and
            // also denies, so an unreachable service refuses every request this handler checks.
            String response = nativeRestTemplate.getForObject(filterServer.toString(), String.class);
            if (!StringUtils.equals(response, "true")) {
                return false;
            }
        } catch (RestClientException e) {
            logger.error("请求ISC鉴权接口失败。", e);
            return false;
        }
        return true;
    }

    private StringBuilder buildUrl(String appId, String uid, RequestedResource requestedResource, String clientIP) {
        StringBuilder filterServer = new StringBuilder(iscApiProperties.getServiceUrlPrefix());
        if (StringUtils.isNotBlank(clientIP)) {
            uid = uid + "," + clientIP;
        }
        filterServer.append("/filter/url/").append(appId)
                .append("/").append(uid)
                .append("/").append(requestedResource.getUrl());
        // The constructor always sets format, to "@" when the path has no dot, so the suffix
        // segment is appended for every resource it builds.
        if (requestedResource.getFormat() != null) {
            filterServer.append("/").append(requestedResource.getFormat());
        }
        return filterServer;
    }

    /**
     * 需要访问的资源。
     */
    private static class RequestedResource {

        private String url;
        private String format;
        private HttpServletRequest request;


        public RequestedResource(String url, HttpServletRequest request) {
            this.request = request;
            //判断路径是否包含文件后缀。
            url = url.replace("//", "/");
            // Only the text before the first dot and the text between the first and second dots
            // are kept; "/a/b.tar.gz" gives url "/a/b" and format "tar".
            if (url.contains(".")) {
                this.url = url.split("\\.")[0];
                this.format = url.split("\\.")[1];
            } else {
                this.format = "@";
                this.url = url;
            }
            this.url = this.url.replaceAll("\\/", "\\*").replaceAll("\\//", "\\*");
        }


        /**
         * @return the url
         */
        public String getUrl() {
            return url;
        }

        /**
         * @return the format
         */
        public String getFormat() {
            return format;
        }

        /**
         * @return the request
         */
        public HttpServletRequest getRequest() {
            return request;
        }
    }
}
