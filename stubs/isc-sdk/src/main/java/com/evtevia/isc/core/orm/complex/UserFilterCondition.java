/*
 * Stand-in for the ISC adapter SDK: the user properties a dynamic condition can name.
 */
package com.evtevia.isc.core.orm.complex;

public enum UserFilterCondition {
    startTime
}
