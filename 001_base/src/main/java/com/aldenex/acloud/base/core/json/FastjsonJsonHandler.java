/*
 * Implements JsonHandler by passing each call straight to fastjson's static JSON methods, so parse
 * errors and null handling are fastjson's own.
 */
package com.aldenex.acloud.base.core.json;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 基于fastjson的{@link JsonHandler}。
 */
public class FastjsonJsonHandler implements JsonHandler {

    @Override
    public String serialize(Object object) {
        return JSON.toJSONString(object);
    }

    @Override
    public <T> T deserialize(String json, Class<T> tClass) {
        return JSON.parseObject(json, tClass);
    }

    @Override
    public <T> List<T> deserializeList(String json, Class<T> tClass) {
        return JSON.parseArray(json, tClass);
    }
}
