/*
 * Stand-in for the ISC adapter SDK: a permission object (operation) of a function.
 */
package com.evtevia.isc.core.orm.resource;

import java.io.Serializable;

public class PermissionObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String busiCode;
    private String funcId;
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

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
