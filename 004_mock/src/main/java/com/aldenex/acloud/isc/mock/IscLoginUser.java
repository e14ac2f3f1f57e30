/*
 * Mutable bean holding one logged-in user's identity fields, all kept as plain strings with no
 * validation or conversion. A user service fills it, a ServiceTicket carries it from login to
 * validation, and the validate endpoint serializes it to JSON through its public getters.
 */
package com.aldenex.acloud.isc.mock;

public class IscLoginUser {

    private String iscUserId;

    private String baseOrgId;

    private String iscAdCode;

    private String iscUserSourceId;

    private String ip;

    private String scop;

    /**
     * Kept as free text; nothing here parses or checks the time format.
     */
    private String logintime;

    private String name;

    /**
     * Because it has a public getter like every other field, it is part of the JSON the validate
     * endpoint writes.
     */
    private String passWord;

    public String getIscUserId() {
        return iscUserId;
    }

    public void setIscUserId(String iscUserId) {
        this.iscUserId = iscUserId;
    }

    public String getBaseOrgId() {
        return baseOrgId;
    }

    public void setBaseOrgId(String baseOrgId) {
        this.baseOrgId = baseOrgId;
    }

    public String getIscAdCode() {
        return iscAdCode;
    }

    public void setIscAdCode(String iscAdCode) {
        this.iscAdCode = iscAdCode;
    }

    public String getIscUserSourceId() {
        return iscUserSourceId;
    }

    public void setIscUserSourceId(String iscUserSourceId) {
        this.iscUserSourceId = iscUserSourceId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getScop() {
        return scop;
    }

    public void setScop(String scop) {
        this.scop = scop;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
