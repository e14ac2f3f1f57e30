/*
 * Binds acloud.error.convert.*. The nested object is final and created eagerly, so getConvert
 * never returns null and binding writes into that same instance.
 */
package com.aldenex.acloud.base.weberror;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 错误响应的配置（acloud.error）。
 */
@ConfigurationProperties(prefix = "acloud.error")
public class CustomErrorProperties {

    private final Convert convert = new Convert();

    public Convert getConvert() {
        return convert;
    }

    /**
     * 转换模式：去掉exception、path、errors，非{@link com.aldenex.acloud.base.core.BaseException}的信息换成系统错误。
     */
    public static class Convert {
        /**
         * Off unless acloud.error.convert.enabled=true is set.
         */
        private boolean enabled = false;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
