/*
 * Runs the mock ISC server against a database loaded from the schema and test-data scripts, so
 * users and resources come from tables and not from isc.mock.users. The three tests cover login
 * lookup, the nested function tree for one user in one application, and bulk user lookup by id.
 * Every request goes through MockMvc, without a running server.
 */
package com.aldenex.acloud.isc.mock;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The mock ISC server over the shipped schema in H2: users and resources from the acloud_* tables.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = {"isc.mock.enabled=true",
        "spring.datasource.schema=classpath:isc-mock-schema.sql", "spring.datasource.data=classpath:isc-mock-test-data.sql"})
@AutoConfigureMockMvc
public class JdbcMockIscServerTest {

    @Autowired
    private MockMvc mvc;

    @Test
    public void loginFindsTheUserInTheTable() throws Exception {
        // bob is found in the table and gets status "1". carol gets "0", the status for a failed
        // login.
        mvc.perform(post("/doLogin").param("username", "bob")).andExpect(jsonPath("$.status").value("1"));
        mvc.perform(post("/doLogin").param("username", "carol")).andExpect(jsonPath("$.status").value("0"));
    }

    @Test
    public void funcTreeNestsTheResourcesGrantedThroughRolesInTheApp() throws Exception {
        // For U1 in APP1 the tree has exactly one root, R1, with exactly one child whose url is
        // /sys/user. This shows that resources granted through roles are nested under their
        // parent.
        mvc.perform(post("/isc_frontmv_serv/resource/getFuncTree").contentType(MediaType.APPLICATION_JSON)
                .content("{\"appId\":\"APP1\",\"userId\":\"U1\"}"))
                .andExpect(jsonPath("$.data.busiApp.id").value("APP1"))
                .andExpect(jsonPath("$.data.funcNode.length()").value(1))
                .andExpect(jsonPath("$.data.funcNode[0].currentNode.id").value("R1"))
                .andExpect(jsonPath("$.data.funcNode[0].nextNode.length()").value(1))
                .andExpect(jsonPath("$.data.funcNode[0].nextNode[0].currentNode.url").value("/sys/user"));
    }

    @Test
    public void bulkUserInfoReadsTheUserTable() throws Exception {
        // The ids are requested in reverse order and both are returned. One of them carries the
        // name Bob from the user table.
        mvc.perform(post("/isc_frontmv_serv/user/getBulkUserInfo").contentType(MediaType.APPLICATION_JSON)
                .content("{\"userIds\":[\"U2\",\"U1\"]}"))
                .andExpect(jsonPath("$.data.length()").value(2))
                .andExpect(content().string(containsString("\"Bob\"")));
    }
}
