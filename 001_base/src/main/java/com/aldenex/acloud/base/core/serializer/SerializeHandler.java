package com.aldenex.acloud.base.core.serializer;

public interface SerializeHandler {

    /**
     * 序列化 object 为字节数组.
     * @param object 序列化的对象
     * @return 序列化后的字节数组
     */
    byte[] serialize(Object object) throws SerializeException;

    /**
     * 反序列化字节数组为对象.
     * @param bytes 包含_class和对象信息的字节数组
     * @return 对象
     */
    Object deserialize(byte[] bytes) throws SerializeException;
}
