/*
 * Exception for a failed remote service call, carrying an HTTP status, error attributes and an
 * inner exception; setting the attributes can also set the error code.
 */
package com.aldenex.acloud.base.serviceproxy;

import com.aldenex.acloud.base.core.BaseException;

import java.util.Map;

import org.springframework.http.HttpStatus;

public class ServiceRemoteException extends BaseException {
  private HttpStatus status;
  private Map<String,Object> errorAttributes;
  private Throwable internalException;

  public ServiceRemoteException(String message, Throwable cause) {
    super(message, cause);
  }
  
  public ServiceRemoteException(String message) {
    super(message);
  }

  public HttpStatus getStatus() {
    return status;
  }

  public void setStatus(HttpStatus status) {
    this.status = status;
  }

  public Map<String, Object> getErrorAttributes() {
    return errorAttributes;
  }

  public void setErrorAttributes(Map<String, Object> errorAttributes) {
    this.errorAttributes = errorAttributes;
    // Only a code entry present in the map is copied; its value must be a String or the cast
    // throws ClassCastException.
    if (this.errorAttributes != null && this.errorAttributes.containsKey("code")) {
      setCode((String)this.errorAttributes.get("code"));
    }
  }

  public Throwable getInternalException() {
    return internalException;
  }

  public void setInternalException(Throwable internalException) {
    this.internalException = internalException;
  }

  @Override
  public String toString() {
    String message = super.toString();
    // A missing status prints as 0; for example, status NOT_FOUND prints as 404.
    return message + " : 异常编码 " + getCode() + " : HTTP状态 " 
        + (status != null ? status.value() : 0);
  }
}
