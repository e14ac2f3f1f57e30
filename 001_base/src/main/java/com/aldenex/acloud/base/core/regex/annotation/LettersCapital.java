/*
 * Defines a Bean Validation constraint for String fields or getters. Non-empty values are checked
 * by RegexHelper.isLettersCapital, and null or empty values are accepted. The nested validator is
 * registered through @Constraint, and runtime retention lets the provider read the annotation.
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
 * 验证大写英文字母。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
        LettersCapital.LettersCapitalConstraintValidator.class
})
@Target({
        ElementType.METHOD, ElementType.FIELD
})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface LettersCapital {
    @SuppressWarnings("javadoc")
    String message() default "大写字母。";

    @SuppressWarnings("javadoc")
    Class<?>[] groups() default {};

    @SuppressWarnings("javadoc")
    Class<? extends Payload>[] payload() default {};

    // Keeps no state. initialize ignores the annotation, so only the value decides the result.
    class LettersCapitalConstraintValidator implements ConstraintValidator<LettersCapital, String> {
        @Override
        public void initialize(LettersCapital constraintAnnotation) {
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // Null and "" return true here, so this constraint never rejects a missing value.
            // Whitespace-only strings are not empty and are tested by the regex.
            if (!StringUtils.isEmpty(value)) {
                return RegexHelper.isLettersCapital(value);
            }
            return true;
        }
    }
}
// @formatter:on
