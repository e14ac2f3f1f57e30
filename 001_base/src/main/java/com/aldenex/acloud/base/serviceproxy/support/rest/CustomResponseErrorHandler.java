/*
 * Replaces DefaultResponseErrorHandler's error path. It reads the whole body once, picks a
 * charset, and throws a client, server or unknown-status exception that carries the body and
 * headers.
 */
package com.aldenex.acloud.base.serviceproxy.support.rest;

import java.io.IOException;
import java.nio.charset.Charset;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.UnknownHttpStatusCodeException;

/**
 * 远程错误响应转为带状态、响应头和响应体的{@link org.springframework.web.client.HttpStatusCodeException}，
 * 供{@link ServiceRemoteExceptionConvertor}解析错误属性。响应未声明字符集时按UTF-8读取。
 */
public class CustomResponseErrorHandler extends DefaultResponseErrorHandler {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public void handleError(ClientHttpResponse response) throws IOException {
        // The body is read once here, before the status check, because each of the three
        // exceptions below needs the same bytes.
        byte[] body = FileCopyUtils.copyToByteArray(response.getBody());
        MediaType contentType = response.getHeaders().getContentType();
        // Example: "application/json;charset=GBK" keeps GBK, while "application/json" with no
        // charset parameter, or no Content-Type at all, falls back to UTF-8.
        Charset charset = contentType != null && contentType.getCharset() != null ? contentType.getCharset() : UTF_8;
        HttpStatus status;
        try {
            // HttpStatus.valueOf throws IllegalArgumentException for codes outside the enum, for
            // example 599; the raw code is then kept in UnknownHttpStatusCodeException.
            status = HttpStatus.valueOf(response.getRawStatusCode());
        } catch (IllegalArgumentException ex) {
            throw new UnknownHttpStatusCodeException(response.getRawStatusCode(), response.getStatusText(),
                    response.getHeaders(), body, charset);
        }
        // Any known status that is not 4xx reaches the last line and becomes
        // HttpServerErrorException.
        if (status.is4xxClientError()) {
            throw new HttpClientErrorException(status, response.getStatusText(), response.getHeaders(), body, charset);
        }
        throw new HttpServerErrorException(status, response.getStatusText(), response.getHeaders(), body, charset);
    }
}
