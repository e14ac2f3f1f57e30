package com.aldenex.smcrypto.exception;

/**
 * Stand-in (stubs/smcrypto) for the SM crypto library's checked exception: The plain text to encrypt is missing.
 */
public class InvalidSourceDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidSourceDataException(String message) {
        super(message);
    }

    public InvalidSourceDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
