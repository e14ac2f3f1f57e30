/*
 * Describes the expected response type, including whether it is a collection.
 */
package com.aldenex.acloud.base.serviceproxy;

import java.lang.reflect.Type;

public interface ResponseHandler<T> {
  boolean isCollection();

  Class<T> getResponseType();

  Type getType();
}
