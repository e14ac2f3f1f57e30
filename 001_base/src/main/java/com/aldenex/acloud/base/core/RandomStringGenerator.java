package com.aldenex.acloud.base.core;

/**
 * Implementations produce random strings whose length lies between getMinLength and getMaxLength.
 */
public interface RandomStringGenerator {
    /**
     * Returns minimum length of a generated string
     *
     * @return int
     */
    public int getMinLength();

    /**
     * Returns maximum length of a random string
     *
     * @return int
     */
    public int getMaxLength();

    /**
     * Returns random string
     *
     * @return String
     */
    public String getNewString();

    /**
     * Returns random string in bytes
     */
    public byte[] getNewStringAsBytes();
}
