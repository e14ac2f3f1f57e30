package com.aldenex.acloud.base.testapp;

import com.aldenex.acloud.base.serviceproxy.config.EnableServiceProxy;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.tomcat.TomcatEmbeddedServletContainerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.PropertySource;

/**
 * The application the 001 web tests start: its controller is called directly and through the
 * service proxy, over Ribbon, at the test's own port.
 */
@SpringBootApplication
@EnableServiceProxy
@PropertySource("classpath:testapp.properties")
public class TestApplication {

    /** Lets TRACE reach the application, as acloud.tomcat.unsafe-http does. */
    @Bean
    public EmbeddedServletContainerCustomizer allowTrace() {
        return container -> ((TomcatEmbeddedServletContainerFactory) container)
                .addConnectorCustomizers(connector -> connector.setAllowTrace(true));
    }
}
