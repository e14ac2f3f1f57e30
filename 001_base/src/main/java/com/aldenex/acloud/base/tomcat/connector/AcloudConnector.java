/*
 * A Tomcat connector that works like the stock one except that, once it has initialised, it hands
 * its protocol handler an AcloudCoyoteAdapter for incoming requests.
 */
package com.aldenex.acloud.base.tomcat.connector;

import org.apache.catalina.LifecycleException;
import org.apache.catalina.connector.Connector;

public class AcloudConnector extends Connector {
    /**
     * 创建一个新的Acloud连接器，使用默认协议
     */
    public AcloudConnector() {
        super();
    }

    /**
     * 创建Acloud连接器，使用给定的连接器协议
     */
    public AcloudConnector(String protocol) {
        super(protocol);
    }

    @Override
    protected void initInternal() throws LifecycleException {

        // Runs first so that the adapter set below replaces the one the base class configures.
        super.initInternal();

        // Configure default Coyote AcloudCoyoteAdapter
        // coyote适配器
        adapter = new AcloudCoyoteAdapter(this);
        protocolHandler.setAdapter(adapter);
    }
}
