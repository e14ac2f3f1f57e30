/*
 * Contract for producing an identifier as a string through generate.
 */
package com.aldenex.acloud.base.core;

public interface IDGenerator {
    public String generate();
}
