/*
 * Drives the mock ISC server end to end through MockMvc, with one configured user, alice, whose id
 * is U1, and no datasource. The tests cover the login page, the /doLogin form, CAS 2.0 ticket
 * validation, logout redirects, the URL permission check and bulk user lookup. login posts the
 * form and returns the ticket from the JSON reply. validate calls serviceValidate for one fixed
 * service and returns the raw XML. The ServiceTicketRegistry is injected so that a test can age a
 * ticket directly.
 */
package com.aldenex.acloud.isc.mock;

import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.alibaba.fastjson.JSON;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The mock ISC server with its users from isc.mock.users (no JdbcTemplate).
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {"isc.mock.enabled=true",
        "isc.mock.users.alice.iscUserId=U1", "isc.mock.users.alice.name=Alice", "isc.mock.users.alice.iscUserSourceId=alice",
        "spring.autoconfigure.exclude=org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration"})
@AutoConfigureMockMvc
public class MockIscServerTest {

    @Autowired
    private MockMvc mvc;

    // Gives tests direct access to stored tickets so they can change a ticket's creation time.
    @Autowired
    private ServiceTicketRegistry registry;

    @Test
    public void loginPagePostsToDoLoginAndKeepsTheService() throws Exception {
        // The login page must post to /doLogin and must include the service host that was passed
        // in.
        mvc.perform(get("/isc_sso/login").param("service", "http://app.local/home"))
                .andExpect(status().isOk())
                .andExpect(content().string(containsString("action=\"/doLogin\"")))
                .andExpect(content().string(containsString("app.local")));
    }

    @Test
    public void ticketValidatesOnceToTheUrlEncodedUser() throws Exception {
        String ticket = login("alice");
        String xml = validate(ticket);
        assertThat(xml, containsString("<cas:authenticationSuccess>"));
        // The regex keeps only the text between the cas:user tags. That text is URL-encoded JSON,
        // and decoding it once gives the user object.
        String user = URLDecoder.decode(xml.replaceAll(".*<cas:user>(.*)</cas:user>.*", "$1"), "UTF-8");
        assertEquals("U1", JSON.parseObject(user).getString("iscUserId"));
        assertEquals("alice", JSON.parseObject(user).getString("iscUserSourceId"));
        // Validating the same ticket a second time fails, so a ticket passes validation only once.
        assertThat(validate(ticket), containsString("<cas:authenticationFailure"));
    }

    @Test
    public void unknownUserBlankAndExpiredTicketsFail() throws Exception {
        // An unknown username gets status "0" and no ticket field at all.
        mvc.perform(post("/doLogin").param("username", "nobody"))
                .andExpect(jsonPath("$.status").value("0"))
                .andExpect(jsonPath("$.ticket").doesNotExist());
        // A blank ticket fails validation.
        assertThat(validate(""), containsString("<cas:authenticationFailure"));
        String ticket = login("alice");
        // Moving the creation time back by 300000 ms, which is five minutes, makes the ticket fail
        // validation as expired.
        registry.getServiceTicket(ticket).setCreateTime(System.currentTimeMillis() - 300000L);
        assertThat(validate(ticket), containsString("<cas:authenticationFailure"));
    }

    @Test
    public void logoutGoesBackToTheServiceOrTheLoginPage() throws Exception {
        // When a service is given, logout redirects straight back to it. Without one, logout lands
        // on /isc_sso/login.
        mvc.perform(post("/isc_sso/logout").param("service", "http://app.local/home").param("username", "alice"))
                .andExpect(redirectedUrl("http://app.local/home"));
        mvc.perform(post("/isc_sso/logout").param("username", "alice"))
                .andExpect(redirectedUrl("/isc_sso/login"));
    }

    @Test
    public void urlCheckTakesTheFormatSegmentClientsAppend() throws Exception {
        // The user segment may carry a comma and an address after the id, and the resource path is
        // written with * in place of /. Both @ and json are accepted as the trailing format
        // segment.
        mvc.perform(get("/isc_frontmv_serv/filter/url/APP1/U1,127.0.0.1/*sys*user/@"))
                .andExpect(status().isOk()).andExpect(content().string("true"));
        mvc.perform(get("/isc_frontmv_serv/filter/url/APP1/U1/*sys*user/json"))
                .andExpect(status().isOk()).andExpect(content().string("true"));
    }

    @Test
    public void bulkUserInfoFindsTheUsersById() throws Exception {
        // U9 is unknown, so it is left out of the result rather than returned as an empty entry,
        // and only one user comes back.
        mvc.perform(post("/isc_frontmv_serv/user/getBulkUserInfo").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userIds\":[\"U1\",\"U9\"]}"))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].userName").value("alice"));
    }

    private String login(String username) throws Exception {
        // The helper asserts status "1", so a failed login stops the calling test here before any
        // ticket is used.
        String body = mvc.perform(post("/doLogin").param("username", username).param("password", "any"))
                .andExpect(jsonPath("$.status").value("1"))
                .andReturn().getResponse().getContentAsString();
        return JSON.parseObject(body).getString("ticket");
    }

    private String validate(String ticket) throws Exception {
        return mvc.perform(get("/isc_sso/serviceValidate").param("ticket", ticket).param("service", "http://app.local/home"))
                .andReturn().getResponse().getContentAsString();
    }
}
