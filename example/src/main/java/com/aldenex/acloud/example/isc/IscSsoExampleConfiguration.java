package com.aldenex.acloud.example.isc;

import com.aldenex.acloud.isc.annotation.EnabledIscSSOClient;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Profile isc-sso: pages behind the ISC single sign-on (against the mock ISC server in this app).
 */
@Configuration
@Profile("isc-sso")
@EnabledIscSSOClient
public class IscSsoExampleConfiguration {
}
