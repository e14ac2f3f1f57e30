/*
 * Builds the error body that Spring Boot's error handling renders, and, as an exception resolver,
 * turns unsupported-method errors into a 405. getErrorAttributes starts from the default map and
 * adds a "code" found by walking the exception's cause chain. It rewrites "message" for
 * data-access errors, for validation errors and, when convert mode is on, for any error that is
 * not a BaseException. In convert mode it then strips exception, path and errors, and in every
 * case adds a formatted timestamp. The CustomErrorProperties given to the constructor is read on
 * each call to decide convert mode.
 */
package com.aldenex.acloud.base.weberror;

import com.aldenex.acloud.base.core.BaseException;
import com.aldenex.acloud.base.core.DateUtil;
import com.aldenex.acloud.base.core.ErrorCode;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.web.DefaultErrorAttributes;
import org.springframework.dao.DataAccessException;
import org.springframework.util.ClassUtils;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.servlet.ModelAndView;

public class CustomDefaultErrorAttributes extends DefaultErrorAttributes {
    /**
     * Looked up once when the class loads; every DataAccessException check below is guarded by it.
     */
    private static final boolean hasDataAccessException = ClassUtils.isPresent("org.springframework.dao.DataAccessException", CustomDefaultErrorAttributes.class.getClassLoader());
    /**
     * Shares its name with the logger Spring MVC uses for unmatched requests, so 405 warnings
     * follow that logger's configuration.
     */
    protected static final Logger pageNotFoundLogger = LoggerFactory.getLogger("org.springframework.web.servlet.PageNotFound");
    protected final Logger logger = LoggerFactory.getLogger(this.getClass());
    private final CustomErrorProperties customErrorProperties;

    public CustomDefaultErrorAttributes(CustomErrorProperties customErrorProperties) {
        this.customErrorProperties = customErrorProperties;
    }

    /**
     * Only HttpRequestMethodNotSupportedException is handled here; every other exception is passed
     * to the parent resolver unchanged.
     */
    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        try {
            if (ex instanceof HttpRequestMethodNotSupportedException) {
                return this.handleHttpRequestMethodNotSupported((HttpRequestMethodNotSupportedException) ex, request, response, handler);
            }
        } catch (Exception e) {
            if (this.logger.isWarnEnabled()) {
                this.logger.warn("Handling of [" + ex.getClass().getName() + "] resulted in Exception", e);
            }
            // If writing the 405 fails, the failure is logged and null is returned, so the next
            // resolver in the chain can try.
            return null;
        }
        return super.resolveException(request, response, handler, ex);
    }

    protected ModelAndView handleHttpRequestMethodNotSupported(HttpRequestMethodNotSupportedException ex, HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
        pageNotFoundLogger.warn(ex.getMessage());
        response.sendError(HttpServletResponse.SC_METHOD_NOT_ALLOWED, ex.getMessage());
        // An empty ModelAndView tells the dispatcher that the exception is handled and no view is
        // to be rendered.
        return new ModelAndView();
    }

    @Override
    public Map<String, Object> getErrorAttributes(RequestAttributes requestAttributes, boolean includeStackTrace) {
        Map<String, Object> errorAttributes = super.getErrorAttributes(requestAttributes, includeStackTrace);
        addExceptionCode(requestAttributes, errorAttributes);
        addErrorMessage(requestAttributes, errorAttributes, includeStackTrace);
        // Convert mode hides internal detail: the exception class, request path and binding errors
        // are dropped after the message has already been rewritten.
        if (customErrorProperties.getConvert().isEnabled()) {
            errorAttributes.remove("exception");
            errorAttributes.remove("path");
            errorAttributes.remove("errors");
        }

        // Relies on the parent having put a Date under "timestamp"; the raw value stays and the
        // formatted copy is added beside it.
        errorAttributes.put("timestampStr", DateUtil.formatDateTime((Date) errorAttributes.get("timestamp")));
        return errorAttributes;
    }

    protected void addExceptionCode(RequestAttributes requestAttributes, Map<String, Object> errorAttributes) {
        Throwable error = this.getError(requestAttributes);
        errorAttributes.put("code", getExceptionCode(error));
    }

    /**
     * Walks the cause chain to the first BaseException or data-access error. For example, a
     * ServletException wrapping a BaseException yields that BaseException's code, and a chain with
     * neither ends at "unknown".
     */
    protected String getExceptionCode(Throwable error) {
        if (error instanceof BaseException)
            return ((BaseException) error).getCode();

        if (hasDataAccessException && error instanceof DataAccessException)
            return ErrorCode.DATA_ACCESS_ERROR.getCode();

        // A null error (none recorded) or one with no cause falls through to "unknown".
        if (error != null && error.getCause() != null)
            return getExceptionCode(error.getCause());
        return "unknown";
    }

    protected void addErrorMessage(RequestAttributes requestAttributes, Map<String, Object> errorAttributes, boolean includeStackTrace) {
        Throwable error = getError(requestAttributes);
        // Only one level of ServletException wrapping is unwrapped for the message, unlike the
        // full walk used for the code.
        if (error instanceof ServletException && error.getCause() != null)
            error = error.getCause();
        if (hasDataAccessException && error instanceof DataAccessException)
            errorAttributes.put("message", ErrorCode.DATA_ACCESS_ERROR.getMessage());
        // Later writes win: in convert mode this overwrites the data-access message, and
        // validation details below can overwrite this in turn.
        if (customErrorProperties.getConvert().isEnabled() && !(error instanceof BaseException))
            errorAttributes.put("message", ErrorCode.SYSTEM_ERROR.getMessage());
        handleValidationException(error, errorAttributes);  // 处理validation的异常
        // The parent's placeholder text is swapped for a Chinese equivalent; any other message, or
        // a null one, is left as it is.
        if (StringUtils.equals("No message available", (String) errorAttributes.get("message")))
            errorAttributes.put("message", "没有可用的详细信息。");
    }

    /**
     * validation异常 类型：
     * ———>BindException   封装数据绑定错误，可以获取绑定中抛出的异常以及错误
     * ———> MethodArgumentNotValidException
     */
    private void handleValidationException(Throwable error, Map<String, Object> errorAttributes) {
        StringBuffer sb = new StringBuffer();
        BindingResult bindingResult = null;
        if (error instanceof BindException) {
            BindException exception = (BindException) error;
            bindingResult = exception.getBindingResult();
        }
        if (error instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException exception = (MethodArgumentNotValidException) error;
            bindingResult = exception.getBindingResult();
        }
        if (bindingResult != null) {
            List<FieldError> fieldErrors = bindingResult.getFieldErrors();
            for (FieldError fieldError : fieldErrors) {
                // Each field error becomes the field name, its message and a "/", e.g. "name must
                // not be blank/age must be positive/".
                sb.append(fieldError.getField() + " " + fieldError.getDefaultMessage() + "/");
            }
            // When there are no field errors, for instance only global errors, the message already
            // set is left untouched.
            if (sb.length() > 0) {
                // Cuts the trailing "/" left by the last field error.
                errorAttributes.put("message", sb.toString().substring(0, sb.length() - 1));
            }
        }
    }
}
