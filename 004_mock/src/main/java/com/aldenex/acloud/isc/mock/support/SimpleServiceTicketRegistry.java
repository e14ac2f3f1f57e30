/*
 * Keeps service tickets in memory, keyed by ticket id. Expired tickets are dropped either when
 * they are read or in bulk through clear.
 */
package com.aldenex.acloud.isc.mock.support;

import com.aldenex.acloud.isc.mock.ServiceTicket;
import com.aldenex.acloud.isc.mock.ServiceTicketRegistry;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleServiceTicketRegistry implements ServiceTicketRegistry {
    /**
     * 使用ConcurrentHashMap在多线程时，服务票据的添加、删除会更加安全。
     */
    private Map<String, ServiceTicket> map = new ConcurrentHashMap<String, ServiceTicket>();

    @Override
    public void addServiceTicket(ServiceTicket serviceTicket) {
        // A ticket with the same id replaces the earlier one. A null id throws, since
        // ConcurrentHashMap rejects null keys.
        map.put(serviceTicket.getTicketId(), serviceTicket);
    }

    @Override
    public ServiceTicket getServiceTicket(String ticketId) {
        ServiceTicket serviceTicket = map.get(ticketId);

        // 如果服务票据已经过期，则从Map中删除、并返回null对象
        if (null != serviceTicket && serviceTicket.isExpired()) {
            map.remove(ticketId);
            return null;
        }

        return serviceTicket;
    }

    @Override
    public void deleteServiceTicket(String ticketId) {
        map.remove(ticketId);
    }

    @Override
    public void clear() {
        // Only expired tickets are removed. The scan runs over a snapshot copy, and removing by
        // key does no harm if another thread has already taken the ticket.
        Map<String, ServiceTicket> maps = new HashMap<String, ServiceTicket>(map);
        maps.values().stream()
                .filter(ServiceTicket::isExpired)
                .map(ServiceTicket::getTicketId)
                .forEach(key -> map.remove(key));
    }

}
