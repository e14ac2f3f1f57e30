/*
 * Wires custom error handling into a web application. It supplies an ErrorAttributes bean built
 * from CustomErrorProperties, adds an interceptor for errors on OPTIONS requests, and imports
 * TraceErrorController. Ordering before ErrorMvcAutoConfiguration puts this ErrorAttributes bean
 * in place before Boot's error configuration checks for one, so Boot's default is not created.
 */
package com.aldenex.acloud.base.autoconfigure.weberror;

import com.aldenex.acloud.base.weberror.CustomDefaultErrorAttributes;
import com.aldenex.acloud.base.weberror.CustomErrorProperties;
import com.aldenex.acloud.base.weberror.HttpOptionsErrorHandlerInterceptor;
import com.aldenex.acloud.base.weberror.TraceErrorController;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.autoconfigure.web.ErrorAttributes;
import org.springframework.boot.autoconfigure.web.ErrorMvcAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

/**
 * 注册错误属性、OPTIONS错误拦截器和TRACE错误控制器。
 */
@Configuration
@ConditionalOnWebApplication
@AutoConfigureBefore(ErrorMvcAutoConfiguration.class)
@EnableConfigurationProperties(CustomErrorProperties.class)
@Import(TraceErrorController.class)
public class WebErrorAutoConfiguration extends WebMvcConfigurerAdapter {

    /**
     * The bound CustomErrorProperties are injected here, so the error attributes follow whatever
     * error settings are configured.
     */
    @Bean
    public ErrorAttributes errorAttributes(CustomErrorProperties customErrorProperties) {
        return new CustomDefaultErrorAttributes(customErrorProperties);
    }

    /**
     * The interceptor is registered without path patterns, so it runs for every request that
     * reaches a mapped handler.
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new HttpOptionsErrorHandlerInterceptor());
    }
}
