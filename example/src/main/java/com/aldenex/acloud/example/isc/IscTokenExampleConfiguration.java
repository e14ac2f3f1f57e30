package com.aldenex.acloud.example.isc;

import com.aldenex.acloud.isc.annotation.EnabledIscSecurity;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Profile isc-token: pages behind the ISC access token and the ISC URL check.
 */
@Configuration
@Profile("isc-token")
@EnabledIscSecurity
public class IscTokenExampleConfiguration {
}
