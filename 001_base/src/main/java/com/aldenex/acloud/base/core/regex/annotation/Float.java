/*
 * Declares a Bean Validation constraint for String fields or getters. Non-empty values are checked
 * with RegexHelper.isFloat, and null or empty values pass. Inside this file, the name Float refers
 * to this annotation rather than java.lang.Float.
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
 * 验证浮点数。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
        Float.FloatConstraintValidator.class
})
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Float {
    @SuppressWarnings("javadoc")
	String message() default "非法浮点数。";

    @SuppressWarnings("javadoc")
	Class<?>[] groups() default {};

    @SuppressWarnings("javadoc")
	Class<? extends Payload>[] payload() default {};

    // This validator checks the String form of a value, not a numeric field. initialize does
    // nothing, so the validator holds no state.
    class FloatConstraintValidator implements ConstraintValidator<Float, String> {

		@Override
		public void initialize(Float constraintAnnotation) {
		}

		@Override
		public boolean isValid(String value, ConstraintValidatorContext context) {
			// Null and "" return true, so a missing value is never rejected here. " " is not empty
			// and is checked by the regex.
			if (!StringUtils.isEmpty(value)) {
				return RegexHelper.isFloat(value);
			}
			return true;
		}
	}
}
// @formatter:on
