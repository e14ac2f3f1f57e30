/*
 * Defines a Bean Validation constraint for String fields or getters. Non-empty values are checked
 * by RegexHelper.isChnEngNumNoUnderline, and null or empty values are accepted. The nested
 * validator is registered through @Constraint, and runtime retention lets the provider read the
 * annotation.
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
 * 汉字、英文字母、数字组合（不包含下划线等符号）。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
		ChnEngNumNoUnderline.ChnEngNumNoUnderlineConstraintValidator.class
})
@Target({
		ElementType.METHOD, ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface ChnEngNumNoUnderline {
	@SuppressWarnings("javadoc")
    String message() default "中文、英文、数字但不包括下划线等符号。";

	@SuppressWarnings("javadoc")
    Class<?>[] groups() default {};

    @SuppressWarnings("javadoc")
	Class<? extends Payload>[] payload() default {};

    // Keeps no state. initialize ignores the annotation, so only the value decides the result.
    class ChnEngNumNoUnderlineConstraintValidator implements ConstraintValidator<ChnEngNumNoUnderline, String> {
		@Override
		public void initialize(ChnEngNumNoUnderline chnEngNumNoUnderline) {
		}

		@Override
		public boolean isValid(String chnEngNumNoUnderline, ConstraintValidatorContext context) {
			// Null and "" return true here, so this constraint never rejects a missing value.
			// Whitespace-only strings are not empty and are tested by the regex.
			if (!StringUtils.isEmpty(chnEngNumNoUnderline)) {
				return RegexHelper.isChnEngNumNoUnderline(chnEngNumNoUnderline);
			}
			return true;
		}
	}
}
// @formatter:on
