/*
 * Mail sender whose host, port, username and password are read from the held MailProperties each
 * time they are asked for, rather than from values stored in the sender, so later property changes
 * reach the next connection.
 */
package com.aldenex.acloud.base.mail;

import org.springframework.boot.autoconfigure.mail.MailProperties;
import org.springframework.mail.javamail.JavaMailSenderImpl;

public class DynamicJavaMailSenderImpl extends JavaMailSenderImpl {

    private final MailProperties mailProperties;

    public DynamicJavaMailSenderImpl(MailProperties mailProperties) {
        this.mailProperties = mailProperties;
    }

    @Override
    public String getHost() {
        return mailProperties.getHost();
    }

    @Override
    public int getPort() {
        // A null port in the properties falls back to the superclass value.
        return mailProperties.getPort() == null ? super.getPort() : mailProperties.getPort();
    }

    @Override
    public String getUsername() {
        return mailProperties.getUsername();
    }

    @Override
    public String getPassword() {
        return mailProperties.getPassword();
    }

}
