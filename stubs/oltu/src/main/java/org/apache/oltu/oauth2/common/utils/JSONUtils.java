package org.apache.oltu.oauth2.common.utils;

import java.io.IOException;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for Oltu's JSONUtils (stubs/oltu): parses a JSON object into a map with Jackson.
 */
public final class JSONUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private JSONUtils() {
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseJSON(String json) {
        try {
            return MAPPER.readValue(json, Map.class);
        } catch (IOException e) {
            throw new IllegalArgumentException("Not a JSON object: " + json, e);
        }
    }
}
