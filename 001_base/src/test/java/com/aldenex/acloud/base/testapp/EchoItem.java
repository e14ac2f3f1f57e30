/*
 * JSON-bound item with one id; the no-argument constructor lets it be deserialized from request
 * bodies.
 */
package com.aldenex.acloud.base.testapp;

public class EchoItem {
    private String id;

    public EchoItem() {
    }

    public EchoItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
