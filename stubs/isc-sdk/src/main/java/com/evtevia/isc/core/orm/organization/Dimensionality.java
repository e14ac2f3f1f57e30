/*
 * Stand-in for the ISC adapter SDK: an organisation dimension of a business system.
 */
package com.evtevia.isc.core.orm.organization;

import java.io.Serializable;

public class Dimensionality implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String systemId;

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

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
