/*
 * Starts the whole application on a random port and checks that a GET of "/" gets an HTTP answer.
 * Any status, even 404 or 401, passes.
 */
package com.aldenex.acloud.example;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = WebEnvironment.RANDOM_PORT)
public class ExampleApplicationTest {

    /**
     * This TestRestTemplate is bound to the random port, so relative paths such as "/" reach this
     * server.
     */
    @Autowired
    private TestRestTemplate rest;

    @Test
    public void startsAndAnswers() {
        assertNotEquals(0, rest.getForEntity("/", String.class).getStatusCodeValue());
    }
}
