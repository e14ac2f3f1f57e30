package com.aldenex.acloud.base.core.json;

import org.springframework.util.ClassUtils;

/**
 * JSON处理者工厂。
 */
public class JsonHandlerFactory {

    /**
     * 获得 {@link JsonHandler} 的默认实现。
     * 通过 {@link #FASTJSON_CANONICAL_CLASS_NAME} 判断环境是否支持 `FastJson`：
     *
     * @return {@link JsonHandler}。
     * @throws IllegalStateException 不能反序列化JSON时。
     */
    public static JsonHandler getHandler() throws IllegalStateException {
        // The check is by class name, so this factory loads even without fastjson. Each call
        // returns a new handler.
        if (ClassUtils.isPresent(FASTJSON_CANONICAL_CLASS_NAME, JsonHandlerFactory.class.getClassLoader())) {
            return new FastjsonJsonHandler();
        }
        throw new IllegalStateException("无法解析JSON类库，请确认classpath中是否存在JSON类库，例如 fastjson。");
    }

    /**
     * `fastjson` 的规范类名称，值为： com.alibaba.fastjson.JSON 。
     */
    private static final String FASTJSON_CANONICAL_CLASS_NAME = "com.alibaba.fastjson.JSON";
}
