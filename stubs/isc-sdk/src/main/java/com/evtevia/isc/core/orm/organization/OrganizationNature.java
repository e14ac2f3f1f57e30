/*
 * Stand-in for the ISC adapter SDK: an organisation property (nature).
 */
package com.evtevia.isc.core.orm.organization;

import java.io.Serializable;

public class OrganizationNature implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String proType;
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

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
