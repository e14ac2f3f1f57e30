/*
 * Joins log reading and response writing into one reader type.
 */
package com.aldenex.acloud.base.actuate;

public interface LogReader extends LogReadStrategy,LogServletResolverCustomizeStrategy {

}
