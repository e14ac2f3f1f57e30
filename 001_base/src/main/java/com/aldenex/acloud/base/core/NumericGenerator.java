package com.aldenex.acloud.base.core;

/**
 * Implementations produce numbers as strings within the lengths reported by minLength and
 * maxLength.
 */
public interface NumericGenerator {
    /**
     * Returns generated identifier as a string
     *
     * @return Generated number
     */
    public String getNextNumberAsString();

    /**
     * Returns minimum amount of number length
     *
     * @return lowest amount of string length
     */
    public int minLength();

    /**
     * Returns maximum amount of number length
     *
     * @return maximum amount of string length
     */
    public int maxLength();
}
