/*
 * Answers every page under /uac and /uap with the request URI and the signed-in ISC user's source
 * id. It also lets that user send the single sign-out listener's safety warning. The listener is
 * the bean that the uaclient configuration registers, and it arrives through the constructor.
 */
package com.aldenex.acloud.example.uaclient;

import com.evtevia.isc.ualogin.client.listener.IscUapSingleSignOutHttpSessionListener;
import com.evtevia.isc.ualogin.client.util.IscSSOResourceUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import javax.servlet.http.HttpServletRequest;

import org.springframework.context.annotation.Profile;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Pages behind 007's filters (profile "uaclient"), and the host's call of the listener's safety
 * warning for the signed-in user.
 */
@RestController
@Profile("uaclient")
public class UaClientController {

    private final IscUapSingleSignOutHttpSessionListener listener;

    public UaClientController(IscUapSingleSignOutHttpSessionListener listener) {
        this.listener = listener;
    }

    @GetMapping({"/uac/**", "/uap/**"})
    public String page(HttpServletRequest request) throws Exception {
        IscSSOUserBean user = IscSSOResourceUtil.getIscUserBean(request);
        // A request with no user bean reads "nobody", e.g. "/uac/app/page for nobody".
        return request.getRequestURI() + " for " + (user == null ? "nobody" : user.getIscUserSourceId());
    }

    @PostMapping("/uac/app/warn")
    public String warn(HttpServletRequest request) throws Exception {
        IscSSOUserBean user = IscSSOResourceUtil.getIscUserBean(request);
        // The user is dereferenced without a null check, so this needs a signed-in user. The
        // warning carries the session, that user's source id and the caller's address.
        listener.sendSafetyWarning(request.getSession(), user.getIscUserSourceId(), request.getRemoteAddr());
        return "warned";
    }
}
