/*
 * Stand-in for the ISC adapter SDK: the signed-in user kept in the session by the ISC login client.
 */
package com.evtevia.isc.ualogin.client.vo;

import java.io.Serializable;

public class IscSSOUserBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String iscUserId;
    private String name;
    private String iscUserSourceId;
    private String baseOrgId;
    private String netscop;
    private String iscAdCode;
    private String ip;
    private long loginTime;

    public String getIscUserId() {
        return iscUserId;
    }

    public void setIscUserId(String iscUserId) {
        this.iscUserId = iscUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIscUserSourceId() {
        return iscUserSourceId;
    }

    public void setIscUserSourceId(String iscUserSourceId) {
        this.iscUserSourceId = iscUserSourceId;
    }

    public String getBaseOrgId() {
        return baseOrgId;
    }

    public void setBaseOrgId(String baseOrgId) {
        this.baseOrgId = baseOrgId;
    }

    public String getNetscop() {
        return netscop;
    }

    public void setNetscop(String netscop) {
        this.netscop = netscop;
    }

    public String getIscAdCode() {
        return iscAdCode;
    }

    public void setIscAdCode(String iscAdCode) {
        this.iscAdCode = iscAdCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
