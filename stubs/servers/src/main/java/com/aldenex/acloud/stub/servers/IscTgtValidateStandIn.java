package com.aldenex.acloud.stub.servers;

import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Plain stand-in (stubs/servers) of the ISC single sign-on server's ticket-granting ticket check,
 * {@code POST <isc.sso.service-url-prefix>/tgtValidate} with the form fields {@code ticket} and
 * {@code userId}, under the SSO server path ({@code acloud.stub.sso.path}, by default
 * {@code /isc_sso}, where the mock ISC server answers). It knows the TGTs set under
 * {@code acloud.stub.isc.tgts.<ticket>=<user id>} and answers "true" when the ticket is one of them
 * and belongs to that user, "false" otherwise.
 */
@RestController
@ConfigurationProperties(prefix = "acloud.stub.isc")
public class IscTgtValidateStandIn {

    /** Known ticket-granting tickets and the id of the user each belongs to. */
    private final Map<String, String> tgts = new LinkedHashMap<>();

    @PostMapping("${acloud.stub.sso.path:/isc_sso}/tgtValidate")
    public String tgtValidate(@RequestParam(value = "ticket", required = false) String ticket,
                              @RequestParam(value = "userId", required = false) String userId) {
        return Boolean.toString(userId != null && userId.equals(tgts.get(ticket)));
    }

    public Map<String, String> getTgts() {
        return tgts;
    }
}
