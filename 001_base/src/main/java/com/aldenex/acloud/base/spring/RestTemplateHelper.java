/*
 * Static one-line wrappers over a caller-supplied RestTemplate for GET, POST, PUT, DELETE,
 * exchange and multipart upload. The helper keeps no state, so the template's own message
 * converters and error handler decide how bodies are serialized and how failed responses are
 * reported.
 */
package com.aldenex.acloud.base.spring;

import com.aldenex.acloud.base.spring.io.UploadedResource;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpMethod;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class RestTemplateHelper {

    public static <T> T doPostExecute(RestTemplate restTemplate, String url, Object params, Class<T> responseClass) {
        return restTemplate.postForObject(url, params, responseClass);
    }

    /**
     * Unlike doPostExecute, returns the whole ResponseEntity, so callers can read the status code
     * and headers as well as the body.
     */
    public static <T> ResponseEntity<T> doPostExecuteEntity(RestTemplate restTemplate, String url, Object params, Class<T> responseClass) {
        return restTemplate.postForEntity(url, params, responseClass);
    }

    public static <T> T doGetExecute(RestTemplate restTemplate, String url, Class<T> responseClass) {
        return restTemplate.getForObject(url, responseClass);
    }

    public static <T> ResponseEntity<T> doGetExecuteEntity(RestTemplate restTemplate, String url, Class<T> responseClass) {
        return restTemplate.getForEntity(url, responseClass);
    }

    public static void doPutExecute(RestTemplate restTemplate, String url, Object params) {
        restTemplate.put(url, params);
    }

    public static void doDeleteExecute(RestTemplate restTemplate, String url) {
        restTemplate.delete(url);
    }

    /**
     * Builds a form map with a single part, named by the resource's name and holding its Resource.
     * RestTemplate's form converter sends such a map as multipart/form-data, and the request is
     * posted through doPostExecute.
     */
    public static <T> T doUpload(RestTemplate restTemplate, String url, UploadedResource resource, Class<T> responseClass) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add(resource.getName(), resource.getResource());
        return doPostExecute(restTemplate, url, form, responseClass);
    }

    /**
     * Overload for generic response types such as a list of beans, which a Class argument cannot
     * express. It sends a GET through exchange with no request entity and returns only the body.
     */
    public static <T> T doGetExecute(RestTemplate restTemplate, String url, ParameterizedTypeReference<T> responseType) {
        ResponseEntity<T> responseEntity = restTemplate.exchange(url, HttpMethod.GET, null, responseType);
        return responseEntity.getBody();
    }

    /**
     * The RequestEntity is passed as the HttpEntity, so its headers and body are sent to the given
     * url with the given method.
     */
    public static <T> ResponseEntity<T> doExchange(RestTemplate restTemplate, String url, HttpMethod method, RequestEntity<?> requestEntity, Class<T> responseType) {
        return restTemplate.exchange(url, method, requestEntity, responseType);
    }

}
