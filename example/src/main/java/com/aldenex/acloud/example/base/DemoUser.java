/*
 * A plain bean for a user: id and name carry validation annotations that are checked where a
 * controller marks the bean @Valid, while requestedBy is not validated and is filled by the
 * controller's direct get.
 */
package com.aldenex.acloud.example.base;

import com.aldenex.acloud.base.core.regex.annotation.CnName;
import com.aldenex.acloud.base.core.regex.annotation.LettersNumbersUnderline;

/**
 * The example's own resource, validated with 001's annotations.
 */
public class DemoUser {

    @LettersNumbersUnderline
    private String id;

    @CnName
    private String name;

    private String requestedBy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }
}
