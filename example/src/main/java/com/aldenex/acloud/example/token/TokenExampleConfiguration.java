package com.aldenex.acloud.example.token;

import com.aldenex.acloud.stub.servers.IscTgtValidateStandIn;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Profile;

/**
 * Profile token: the token service (005) with the mock ISC server and the ISC TGT check stand-in in this app.
 */
@Configuration
@Profile("token")
@Import(IscTgtValidateStandIn.class)
public class TokenExampleConfiguration {
}
