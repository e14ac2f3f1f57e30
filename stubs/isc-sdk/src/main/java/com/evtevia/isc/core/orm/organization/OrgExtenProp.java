/*
 * Stand-in for the ISC adapter SDK: an extended organisation property.
 */
package com.evtevia.isc.core.orm.organization;

import java.io.Serializable;

public class OrgExtenProp implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String proName;
    private String proType;
    private String systemId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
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
