/*
 * Checks that the ISC user JSON carried as a CAS principal name is URL-decoded exactly once. This
 * holds both when the JSON is read from a session assertion and when it is built from a User and
 * parsed back.
 */
package com.aldenex.acloud.isc.util;

import static org.junit.Assert.assertEquals;

import com.evtevia.isc.core.orm.identity.User;

import java.net.URLEncoder;
import java.util.Collections;

import org.jasig.cas.client.javafilter.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.javafilter.validation.AssertionImpl;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class IscSsoUtilTest {

    @Test
    public void userJsonIsUrlDecodedOnce() throws Exception {
        MockHttpSession session = new MockHttpSession();
        // The encoded name is a%2Bb+100%25. One decode restores a+b 100%, while a second decode
        // would turn + into a space or fail on the bare %.
        String name = URLEncoder.encode("{\"name\":\"a+b 100%\"}", "UTF-8");
        IscSsoUtil.setIscAssertion(session, new AssertionImpl(new AttributePrincipalImpl(name, Collections.emptyMap())));
        assertEquals("a+b 100%", IscSsoUtil.getIscUserBean(session).getName());

        User user = new User();
        user.setName("a+b 100%");
        // The round trip through createAssertionFromUser and transferIscUserBean must return the
        // same name.
        String principal = IscSsoUtil.createAssertionFromUser(user).getPrincipal().getName();
        assertEquals("a+b 100%", IscSsoUtil.transferIscUserBean(principal).getName());
    }
}
