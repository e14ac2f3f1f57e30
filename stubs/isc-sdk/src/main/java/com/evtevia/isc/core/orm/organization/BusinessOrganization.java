/*
 * Stand-in for the ISC adapter SDK: a business organisation of a business system.
 */
package com.evtevia.isc.core.orm.organization;

import java.io.Serializable;

public class BusinessOrganization implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String code;
    private String unifiedCode;
    private String parentId;
    private String systemId;
    private String orgType;
    private String orgProp;
    private String correspondOrgId;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnifiedCode() {
        return unifiedCode;
    }

    public void setUnifiedCode(String unifiedCode) {
        this.unifiedCode = unifiedCode;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOrgProp() {
        return orgProp;
    }

    public void setOrgProp(String orgProp) {
        this.orgProp = orgProp;
    }

    public String getCorrespondOrgId() {
        return correspondOrgId;
    }

    public void setCorrespondOrgId(String correspondOrgId) {
        this.correspondOrgId = correspondOrgId;
    }
}
