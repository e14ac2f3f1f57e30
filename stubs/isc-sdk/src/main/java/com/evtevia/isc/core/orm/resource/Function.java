/*
 * Stand-in for the ISC adapter SDK: a function (menu or page) of a business system; funcId is the parent id,
 * the system id for a first-layer function.
 */
package com.evtevia.isc.core.orm.resource;

import java.io.Serializable;
import java.util.Map;

public class Function implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String busiCode;
    private String code;
    private String url;
    private String funcId;
    private String systemId;
    private String funcType;
    private String funcCategory;
    private Map<String, Object> ext;

    public Function() {
    }

    public Function(String name, String busiCode, String systemId, String funcCategory) {
        this.name = name;
        this.busiCode = busiCode;
        this.systemId = systemId;
        this.funcCategory = funcCategory;
    }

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getFuncType() {
        return funcType;
    }

    public void setFuncType(String funcType) {
        this.funcType = funcType;
    }

    public String getFuncCategory() {
        return funcCategory;
    }

    public void setFuncCategory(String funcCategory) {
        this.funcCategory = funcCategory;
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }

    /**
     * An extended attribute, such as "icon"; null when not set.
     */
    public Object getExtValue(String key) {
        return ext == null ? null : ext.get(key);
    }
}
