package com.aldenex.smcrypto.exception;

/**
 * Stand-in (stubs/smcrypto) for the SM crypto library's checked exception: The SM key is missing or is not a 128-bit hex key.
 */
public class InvalidKeyException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidKeyException(String message) {
        super(message);
    }
}
