package com.aldenex.acloud.base.core.json;

import java.util.List;

/**
 * JSON处理。
 */
public interface JsonHandler {

    /**
     * 序列化。
     *
     * @param object 要序列化的对象。
     * @return 序列化后的JSON字符串。
     */
    String serialize(Object object);

    /**
     * 反序列化。
     *
     * @param json   JSON字符串。
     * @param tClass 要反序列化到的类头。
     * @param <T>    类型。
     * @return 反序列化后的对象。
     */
    <T> T deserialize(String json, Class<T> tClass);

    /**
     * 反序列化。
     *
     * @param json   JSON字符串。
     * @param tClass 要反序列化到的类头。
     * @param <T>    类型。
     * @return 反序列化后的对象。
     */
    <T> List<T> deserializeList(String json, Class<T> tClass);
}
