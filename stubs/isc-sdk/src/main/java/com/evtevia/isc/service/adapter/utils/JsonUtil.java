/*
 * Stand-in for the ISC adapter SDK: JSON rendering of its entities.
 */
package com.evtevia.isc.service.adapter.utils;

import com.alibaba.fastjson.JSON;

public final class JsonUtil {

    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
