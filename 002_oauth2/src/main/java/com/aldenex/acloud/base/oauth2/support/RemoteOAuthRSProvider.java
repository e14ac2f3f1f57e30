/*
 * Validates a bearer token against a remote OAuth server and turns the JSON reply into an
 * OAuthDecision. doValidateRequest calls the token-info endpoint when neither a user-info URI nor
 * a service id is configured, and the user-info endpoint otherwise. Calls go through either a
 * plain template or a routed one that must be injected through setLoadRestTemplate. HTTP error
 * replies are parsed for "error" and "error_description" and rethrown as OAuthProblemException,
 * and any other failure becomes "invalid_request" carrying the exception message.
 */
package com.aldenex.acloud.base.oauth2.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aldenex.acloud.base.oauth2.SecurityOAuth2Properties;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.oltu.oauth2.common.exception.OAuthProblemException;
import org.apache.oltu.oauth2.rsfilter.OAuthDecision;
import org.springframework.http.ResponseEntity;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestClientResponseException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 远程认证服务提供者
 */
public class RemoteOAuthRSProvider extends AbstractOAuthRSProvider {

    /**
     * Used for full URLs that do not start with the routed prefix checked in doGetForEntity.
     */
    private RestTemplate restTemplate = new RestTemplate();//访问远程用户信息服务 未走路由
    /**
     * Has no default and must be set before any call takes the routed path.
     */
    private RestTemplate loadRestTemplate;//访问远程用户信息服务 走路由

    public RemoteOAuthRSProvider(SecurityOAuth2Properties securityOAuth2Properties) {
        super(securityOAuth2Properties);
    }

    @Override
    public OAuthDecision doValidateRequest(String rsId, String token, HttpServletRequest req) throws OAuthProblemException {
        // The token-info route is chosen only when both values are empty; either one being set
        // leads to the user-info call.
        if(StringUtils.isEmpty(securityOAuth2Properties.getResource().getUserInfoUri())
                && StringUtils.isEmpty(securityOAuth2Properties.getServiceId())) {
            return validateTokenInfo(token, req);
        }
        else {
            return validateUserInfo(token, req);
        }
    }

    protected OAuthDecision validateTokenInfo(String token, HttpServletRequest req) {
        String url = appendAccessToken(securityOAuth2Properties.getResource().getTokenInfoUri(), token);
        ResponseEntity<Map> entity = null;
        try {
            entity = doGetForEntity(url);
        } catch (RestClientResponseException e) {
            logger.error(e.getMessage(),e);
            // The server's own error code and description are kept, so the client sees why the
            // token was rejected.
            Map<String, String> map = parseErrorResponse(e);
            throw OAuthProblemException.error(map.get("error"),map.get("error_description"));
        }
        catch (Exception e) {
            logger.error(e.getMessage(),e);
            throw OAuthProblemException.error("invalid_request",e.getMessage());
        }
        // Unlike validateUserInfo, only the body is handed on; the response headers are not.
        return createOAuthDecision(token, (Map<String, Object>) entity.getBody());

    }

    protected OAuthDecision validateUserInfo(String token, HttpServletRequest req) {
        ResponseEntity<Map> entity = null;
        // A resource-level service id takes precedence over the global one; with either set, the
        // URL is built from the protocol, the service id and the user-info path and sent through
        // the routed template.
        String serviceId = securityOAuth2Properties.getResource().getServiceId();
        if(StringUtils.isEmpty(serviceId)) {
            serviceId = securityOAuth2Properties.getServiceId();
        }
        try {
            if(!StringUtils.isEmpty(serviceId)) {
                String url = appendAccessToken(securityOAuth2Properties.getResource().getProtocol()+"://"+serviceId + securityOAuth2Properties.getResource().getUserInfoPath(), token);
                entity = loadRestTemplate.getForEntity(URI.create(url), Map.class);
            }
            else {
                String url = appendAccessToken(securityOAuth2Properties.getResource().getUserInfoUri(), token);
                entity = doGetForEntity(url);
            }
        } catch(RestClientResponseException e) {
            // Failures here are logged only at debug level, whereas validateTokenInfo logs them as
            // errors.
            if (logger.isDebugEnabled()) {
                logger.debug(e.getMessage(),e);
            }
            Map<String, String> map = parseErrorResponse(e);
            throw OAuthProblemException.error(map.get("error"),map.get("error_description"));
        } catch(Exception e) {
            if(logger.isDebugEnabled()) {
                logger.debug(e.getMessage(),e);
            }
            throw OAuthProblemException.error("invalid_request",e.getMessage());
        }
        return createOAuthDecision(token, entity.getHeaders(), (Map<String, Object>)entity.getBody());
    }

    protected ResponseEntity<Map> doGetForEntity(String url) {
        if(url.startsWith("http://acloud-oauth/")) {
            return loadRestTemplate.getForEntity(URI.create(url), Map.class);
        }
        else {
            return restTemplate.getForEntity(URI.create(url), Map.class);
        }
    }

    /**
     * The token is added as an encoded access_token query parameter, after any query the base URL
     * already has.
     */
    private String appendAccessToken(String baseUrl, String token) {
        return UriComponentsBuilder.fromUriString(baseUrl)
                .queryParam("access_token", token)
                .build().encode().toUriString();
    }

    /**
     * 解析授权错误
     */
    protected Map<String, String> parseErrorResponse(RestClientResponseException error) {
        // A JSON body supplies both fields, and a missing key leaves a null value. A body that
        // fails to parse yields "invalid_request" with the raw body as the description.
        Map<String, String> map = new HashMap<>();
        String responseStr = error.getResponseBodyAsString();
        try {
            JSONObject obj = JSON.parseObject(responseStr);
            map.put("error", obj.getString("error"));
            map.put("error_description", obj.getString("error_description"));
        }
        catch (Exception e) {
            map.put("error", "invalid_request");
            map.put("error_description", responseStr);
        }
        return map;
    }

    public void setLoadRestTemplate(RestTemplate loadRestTemplate) {
        this.loadRestTemplate = loadRestTemplate;
    }
}
