package com.aldenex.acloud.base.oauth2.support;

import com.aldenex.acloud.base.oauth2.FilterInvocation;
import com.aldenex.acloud.base.oauth2.OAuthDecisionHolder;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.springframework.http.RequestEntity;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ResourceUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 远程认证管理器
 */
public class RemoteAccessDecisionManager extends AbstractAccessDecisionManager {

    /**
     * The injected template, used where the host part of the URL is a service id rather than a
     * full address.
     */
    protected final RestTemplate restTemplate;
    /**
     * Created here and used only for the explicitly configured access-control URL.
     */
    protected final RestTemplate nativeRestTemplate;

    public RemoteAccessDecisionManager(RestTemplate restTemplate,
                                       SecurityOAuth2Properties securityOAuth2Properties) {
        super(securityOAuth2Properties);
        this.nativeRestTemplate = new RestTemplate();
        this.restTemplate = restTemplate;
    }

    @Override
    protected void doDecide(OAuthDecision decision, FilterInvocation resource, String uid, String url) throws OAuthProblemException {
        boolean authorized = false;
        try {
            // An empty access-control URL means the target is derived from a service id; otherwise
            // the configured URL is called directly with the resource's request URI.
            if(StringUtils.isEmpty(securityOAuth2Properties.getAccessControl().getUrl())) {
                authorized = isAuthorized(uid, url);
            }
            else {
                authorized = nativeRestTemplate.getForObject(URI.create(buildServiceUrl(uid, resource)), Boolean.class);
            }
        } catch (Exception e) {
            // Exceptions from isAuthorized, including its remote calls, also end up here, so they
            // are reported as a system error, not as a denial.
            logger.error(e.getMessage(),e);
            throw OAuthProblemException.error("insufficient_scope","访问控制系统错误。");
        }
        if (!authorized) {
            throw OAuthProblemException.error("insufficient_scope", "未授权的访问。");
        }
    }

    protected boolean isAuthorized(String uid, String url) {
        String serviceId = securityOAuth2Properties.getAccessControl().getServiceId();
        if(StringUtils.isEmpty(serviceId)) {
            serviceId = securityOAuth2Properties.getServiceId();
        }
        if(StringUtils.isEmpty(serviceId)) {
            serviceId = "acloud-authority";
        }
        String requestUrl = appendUidAndUrl(securityOAuth2Properties.getAccessControl().getProtocol()+"://"
                +serviceId
                + securityOAuth2Properties.getAccessControl().getUriPath(), uid, url);
        // Without headers to forward, a plain GET is enough.
        if(CollectionUtils.isEmpty(securityOAuth2Properties.getAccessControl().getForwardHttpHeaders())) {
            return restTemplate.getForObject(URI.create(requestUrl), Boolean.class);
        }
        else {
            try {
                RequestEntity.HeadersBuilder<?> request = RequestEntity.get(ResourceUtils.toURI(requestUrl));
                HttpServletRequest req = getHttpServletRequestFromThreadLocal();
                securityOAuth2Properties.getAccessControl().getForwardHttpHeaders().forEach(item -> {
                    // The header named "access_token" is not read from the incoming request; it
                    // carries the token held in OAuthDecisionHolder.
                    if(org.apache.commons.lang3.StringUtils.equals(item, "access_token")) {
                        request.header(item, OAuthDecisionHolder.getAccessToken());
                    } else {
                        String hv = req.getHeader(item);
                        // Headers that are missing or empty on the incoming request are not
                        // forwarded.
                        if(!StringUtils.isEmpty(hv)) {
                            request.header(item, hv);
                        }
                    }
                });
                return restTemplate.exchange(request.build(), Boolean.class).getBody();
            } catch (URISyntaxException e) {
                // A URL that cannot be turned into a URI counts as not authorized, not as a system
                // error.
                return false;
            }
        }
    }

    /**
     * Uses the request URI already resolved on the invocation, not the url argument passed to
     * doDecide.
     */
    protected String buildServiceUrl(String uid, FilterInvocation invocation) {
        return appendUidAndUrl(securityOAuth2Properties.getAccessControl().getUrl(), uid, invocation.getRequestUri());
    }

    /**
     * encode() percent-encodes the values, so a url such as "/a?b=1" does not break the outer
     * query string.
     */
    private String appendUidAndUrl(String baseUrl, String uid, String url) {
        return UriComponentsBuilder.fromUriString(baseUrl)
                .queryParam("uid", uid)
                .queryParam("url", url)
                .build().encode().toUriString();
    }

    /**
     * Only works on a thread that has request attributes bound, which is the case while a servlet
     * request is being handled.
     */
    protected HttpServletRequest getHttpServletRequestFromThreadLocal() {
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }
}
