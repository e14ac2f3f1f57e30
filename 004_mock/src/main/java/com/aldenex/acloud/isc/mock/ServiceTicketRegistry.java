package com.aldenex.acloud.isc.mock;

/**
 * service ticket 边界服务接口.
 * <p>登录后创建的 service ticket 保存在该注册器, 以供后续做服务凭证校验.</p>
 */
public interface ServiceTicketRegistry {

    void addServiceTicket(ServiceTicket serviceTicket);

    ServiceTicket getServiceTicket(String serviceTicketId);

    void deleteServiceTicket(String serviceTicketId);

    void clear();

}
