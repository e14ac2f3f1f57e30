/*
 * Extends Tomcat's request adapter so that a server-wide "OPTIONS *" request is answered with 403
 * and no Allow header. Every other request gets only the standard post-parse handling.
 */
package com.aldenex.acloud.base.tomcat.connector;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.Connector;
import org.apache.catalina.connector.CoyoteAdapter;
import org.apache.coyote.Request;
import org.apache.coyote.Response;
import org.apache.tomcat.util.buf.MessageBytes;

public class AcloudCoyoteAdapter extends CoyoteAdapter {

    public AcloudCoyoteAdapter(Connector connector) {
        super(connector);
    }

    /**
     * 在解析请求参数一些后处理。 如果请求参数无效，返回false，否则返回true
     */
    @Override
    protected boolean postParseRequest(Request req, org.apache.catalina.connector.Request request,
            Response res, org.apache.catalina.connector.Response response)
            throws IOException, ServletException {
        // The base processing runs first, and its result is returned unchanged even when the check
        // below sends an error.
        boolean flag = super.postParseRequest(req, request, res, response);
        MessageBytes undecodedURI = req.requestURI();

        // 拒绝 "OPTIONS *" 请求，并去掉 Allow 响应头
        if (undecodedURI.equals("*") && req.method().equalsIgnoreCase("OPTIONS")) {
            // Allow is removed before sendError so that the 403 response does not list any
            // methods.
            res.getMimeHeaders().removeHeader("Allow");
            response.sendError(HttpServletResponse.SC_FORBIDDEN, "Invalid URI");
        }
        return flag;
    }
}
