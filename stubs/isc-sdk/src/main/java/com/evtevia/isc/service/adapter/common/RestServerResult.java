/*
 * Stand-in for the ISC adapter SDK: the envelope that ISC REST services answer with.
 */
package com.evtevia.isc.service.adapter.common;

import java.io.Serializable;

public class RestServerResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private Object data;
    private String message;

    public static RestServerResult putRestServerResult(boolean success, Object data, String message) {
        RestServerResult result = new RestServerResult();
        result.success = success;
        result.data = data;
        result.message = message;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
