package com.aldenex.acloud.isc;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * ISC 接口客户端配置：绑定 isc.api 与 isc.app，供令牌服务和 ISC 鉴权使用。
 */
@Configuration
@EnableConfigurationProperties({IscApiProperties.class, IscAppProperties.class})
public class IscApiConfiguration {
}
