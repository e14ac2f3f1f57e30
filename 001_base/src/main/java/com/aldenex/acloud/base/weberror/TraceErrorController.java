package com.aldenex.acloud.base.weberror;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Mapped to server.error.path, then error.path, then /error; only TRACE requests reach this
 * handler.
 */
@Controller
@RequestMapping("${server.error.path:${error.path:/error}}")
public class TraceErrorController {

    @RequestMapping(method = RequestMethod.TRACE)
    public void error(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // message/http is the TRACE response media type; the body is a fixed line, not an echo of
        // the request.
        response.setContentType("message/http");
        // Written as bytes with no charset, so the type stays exactly message/http, which FrameworkServlet
        // requires before it leaves the answer alone instead of appending its own echo.
        response.getOutputStream().println("SafeModule::TRACE Error");
    }

}
