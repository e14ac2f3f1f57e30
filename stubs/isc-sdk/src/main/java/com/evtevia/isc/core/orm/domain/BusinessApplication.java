/*
 * Stand-in for the ISC adapter SDK: a business application (system) known to ISC.
 */
package com.evtevia.isc.core.orm.domain;

import java.io.Serializable;

public class BusinessApplication implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
