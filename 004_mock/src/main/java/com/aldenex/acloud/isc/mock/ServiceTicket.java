/*
 * Value object pairing a generated ticket id with the login user it was issued for, stamped with
 * its creation time so its age can be checked.
 */
package com.aldenex.acloud.isc.mock;

/**
 * 服务票据信息
 * <p>由登录节点创建, 并保存在 ServiceTicketRegistry.</p>
 * <p>在"/serviceValidate"的重定向uri时，MockServiceValidateEndpoint 进行票据验证.</p>
 */
public class ServiceTicket {

    private String ticketId;

    private IscLoginUser iscLoginUser;

    private long createTime;

    /** 创建出来的ServiceTicket要在后续5分钟内被使用，否则即视为过期. */
    private static final long MAX_ALIVE_TIME = 300000L;

    public ServiceTicket() {
        // Creation time is taken at construction in wall-clock milliseconds; setCreateTime can
        // overwrite it.
        this.createTime = System.currentTimeMillis();
    }

    public ServiceTicket(String ticketId, IscLoginUser iscLoginUser) {
        this();
        this.ticketId = ticketId;
        this.iscLoginUser = iscLoginUser;
    }


    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public IscLoginUser getIscLoginUser() {
        return iscLoginUser;
    }

    public void setIscLoginUser(IscLoginUser iscLoginUser) {
        this.iscLoginUser = iscLoginUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Expires at exactly 300000 ms of age: a ticket created at t is still valid at t+299999 and
     * expired at t+300000.
     */
    public boolean isExpired() {
        return (System.currentTimeMillis() - this.createTime) >= MAX_ALIVE_TIME;
    }
}
