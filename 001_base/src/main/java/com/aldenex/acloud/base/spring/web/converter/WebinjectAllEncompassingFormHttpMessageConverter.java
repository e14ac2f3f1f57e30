/*
 * Form and multipart converter that differs from its parent only in a fixed multipart charset.
 */
package com.aldenex.acloud.base.spring.web.converter;

import java.nio.charset.Charset;

import org.springframework.http.converter.support.AllEncompassingFormHttpMessageConverter;

/**
 * 服务代理的RestTemplate使用的表单转换器：multipart中的文件名按UTF-8编码。
 */
public class WebinjectAllEncompassingFormHttpMessageConverter extends AllEncompassingFormHttpMessageConverter {

    /**
     * Applied in the constructor, so every instance uses UTF-8 without extra configuration.
     */
    public WebinjectAllEncompassingFormHttpMessageConverter() {
        setMultipartCharset(Charset.forName("UTF-8"));
    }
}
