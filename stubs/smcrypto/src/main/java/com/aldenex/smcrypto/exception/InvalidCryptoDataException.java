package com.aldenex.smcrypto.exception;

/**
 * Stand-in (stubs/smcrypto) for the SM crypto library's checked exception: The cipher text is missing, not hex, or does not decrypt with the key.
 */
public class InvalidCryptoDataException extends Exception {

    private static final long serialVersionUID = 1L;

    public InvalidCryptoDataException(String message) {
        super(message);
    }

    public InvalidCryptoDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
