/*
 * Extends NumericGenerator with getNextLong, which returns the next number as a primitive long.
 */
package com.aldenex.acloud.base.core;

public interface LongNumericGenerator extends NumericGenerator {
    long getNextLong();
}
