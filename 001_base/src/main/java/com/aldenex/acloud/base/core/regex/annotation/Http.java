/*
 * Declares a Bean Validation constraint for String fields or getters. Non-empty values are checked
 * with RegexHelper.isHttp, and null or empty values pass. @Constraint ties in the nested
 * validator, and runtime retention lets the provider see the annotation.
 */
package com.aldenex.acloud.base.core.regex.annotation;

import com.aldenex.acloud.base.core.regex.RegexHelper;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

import org.springframework.util.StringUtils;

/**
 * 验证HTTP字符。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
		Http.HttpConstraintValidator.class
})
@Target({
		ElementType.METHOD, ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Http {
	@SuppressWarnings("javadoc")
	String message() default "HTTP协议相关符号。";

	@SuppressWarnings("javadoc")
	Class<?>[] groups() default {};

	@SuppressWarnings("javadoc")
	Class<? extends Payload>[] payload() default {};

	// initialize does nothing, so the validator holds no state and ignores the annotation's
	// attributes.
	class HttpConstraintValidator implements ConstraintValidator<Http, String> {
		@Override
		public void initialize(Http constraintAnnotation) {
		}

		@Override
		public boolean isValid(String value, ConstraintValidatorContext context) {
			// Null and "" return true, so a missing value is never rejected here. " " is not empty
			// and is checked by the regex.
			if (!StringUtils.isEmpty(value)) {
				return RegexHelper.isHttp(value);
			}
			return true;
		}
	}
}
// @formatter:on
