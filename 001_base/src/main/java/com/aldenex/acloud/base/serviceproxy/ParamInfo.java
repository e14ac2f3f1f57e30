/*
 * Describes one argument of a service method: where it goes in the request, its position in the
 * raw argument array, whether it is required and its own validators.
 */
package com.aldenex.acloud.base.serviceproxy;

import java.lang.reflect.Parameter;
import java.util.Arrays;

public class ParamInfo {
  private String name;
  private ParamTarget target;
  private int paramIndex;
  private Parameter parameter;
  private ParamValidator[] paramValidators;
  private boolean required;

  public ParamInfo(String name, ParamTarget target, int paramIndex, Parameter parameter,
      boolean required) {
    this(name, target, paramIndex, parameter, required, null);
  }

  public ParamInfo(String name, ParamTarget target, int paramIndex, Parameter parameter,
      boolean required, ParamValidator[] _paramValidators) {
    this.name = name;
    this.target = target;
    this.paramIndex = paramIndex;
    this.parameter = parameter;
    this.required = required;

    // Validators are copied here and again in the getter, so callers never share the array; a null
    // array stays null.
    this.paramValidators =
        _paramValidators != null ? Arrays.copyOf(_paramValidators, _paramValidators.length) : null;
  }

  public String getName() {
    return name;
  }

  public int getParamIndex() {
    return paramIndex;
  }

  public ParamTarget getTarget() {
    return target;
  }

  /**
   * Throws NullPointerException if no Parameter was given.
   */
  public Class<?> getParameterClass() {
    return parameter.getType();
  }
  
  public boolean isRequired() {
    return this.required;
  }

  public ParamValidator[] getParamValidators() {
    return this.paramValidators != null ? Arrays.copyOf(this.paramValidators,
        this.paramValidators.length) : null;
  }
}
