/*
 * Stand-in for the ISC login client: its CAS 2.0 ticket validation filter. The served
 * Cas20ProxyReceivingTicketValidationFilter validates the ticket against casServerUrlPrefix/serviceValidate;
 * on success the assertion and the user read from it are kept in the session.
 */
package com.evtevia.isc.ualogin.client.filter;

import com.evtevia.isc.ualogin.client.util.CacheData;
import com.evtevia.isc.ualogin.client.util.IscSSOResourceUtil;
import com.evtevia.isc.ualogin.client.vo.IscSSOUserBean;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jasig.cas.client.javafilter.validation.Assertion;
import org.jasig.cas.client.javafilter.validation.AssertionImpl;
import org.jasig.cas.client.validation.Cas20ProxyReceivingTicketValidationFilter;

public class IscSSO20ProxyReceivingTicketValidationFilter extends Cas20ProxyReceivingTicketValidationFilter {

    @Override
    protected final void onSuccessfulValidation(HttpServletRequest request, HttpServletResponse response,
                                                org.jasig.cas.client.validation.Assertion assertion) {
        onSuccessfulValidation(request, response, new AssertionImpl(assertion));
    }

    /**
     * Stores the assertion and the user bean in the session under the keys that
     * {@link IscSSOResourceUtil} reads.
     */
    protected void onSuccessfulValidation(HttpServletRequest request, HttpServletResponse response, Assertion assertion) {
        HttpSession session = request.getSession();
        session.removeAttribute(IscSSOResourceUtil.USER_KEY);
        session.setAttribute(IscSSOResourceUtil.ASSERTION_KEY, assertion);
        try {
            IscSSOUserBean userBean = IscSSOResourceUtil.getIscUserBean(session);
            session.setAttribute(IscSSOResourceUtil.USER_KEY, userBean);
            if (userBean.getIscUserSourceId() != null) {
                CacheData.USER_SESSIONS.put(userBean.getIscUserSourceId(), session);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
