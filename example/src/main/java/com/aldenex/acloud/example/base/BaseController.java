/*
 * Exposes four endpoints that pass request parameters straight to acloud-base parts. Encrypt and
 * decrypt use the context's TextEncryptor, upload reports what the multipart wrapper read, and log
 * writes the message through SLF4J.
 */
package com.aldenex.acloud.example.base;

import com.aldenex.acloud.base.spring.multipart.MultipartFileWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.security.crypto.encrypt.TextEncryptor;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Tries acloud-base's encryption, multipart wrapper and safe logger (profile "base").
 */
@RestController
@Profile("base")
public class BaseController {

    private static final Logger logger = LoggerFactory.getLogger(BaseController.class);

    /**
     * Whichever TextEncryptor bean the context provides; decrypt expects text that this same
     * encryptor produced.
     */
    @Autowired
    private TextEncryptor textEncryptor;

    @GetMapping("/base/encrypt")
    public String encrypt(@RequestParam String text) {
        return textEncryptor.encrypt(text);
    }

    @GetMapping("/base/decrypt")
    public String decrypt(@RequestParam String text) {
        return textEncryptor.decrypt(text);
    }

    @PostMapping("/base/upload")
    public Map<String, Object> upload(@RequestParam MultipartFileWrapper file) {
        // A LinkedHashMap keeps the keys in the order filename, contentType, size in the JSON
        // answer.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("filename", file.getFilename());
        result.put("contentType", file.getContentType());
        result.put("size", file.contentLength());
        return result;
    }

    @GetMapping("/base/log")
    public String log(@RequestParam String message) {
        // The message is a placeholder argument rather than part of the format string, so any
        // braces in it are printed as text.
        logger.info("message: {}", message);
        return "logged";
    }
}
