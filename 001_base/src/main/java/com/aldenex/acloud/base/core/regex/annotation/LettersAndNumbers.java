/*
 * Defines a Bean Validation constraint for String fields or getters. Non-empty values are checked
 * by RegexHelper.isLettersAndNumbers, and null or empty values are accepted. The nested validator
 * is registered through @Constraint, and runtime retention lets the provider read the annotation.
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
 * 验证英文字母、数字。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
        LettersAndNumbers.LettersAndNumbersConstraintValidator.class
})
@Target({
        ElementType.METHOD, ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface LettersAndNumbers {
    @SuppressWarnings("javadoc")
    String message() default "英文字母、数字。";

    @SuppressWarnings("javadoc")
    Class<?>[] groups() default {};

    @SuppressWarnings("javadoc")
    Class<? extends Payload>[] payload() default {};

    // Keeps no state. initialize ignores the annotation, so only the value decides the result.
    class LettersAndNumbersConstraintValidator implements ConstraintValidator<LettersAndNumbers, String> {
        @Override
        public void initialize(LettersAndNumbers constraintAnnotation) {
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // Null and "" return true here, so this constraint never rejects a missing value.
            // Whitespace-only strings are not empty and are tested by the regex.
            if (!StringUtils.isEmpty(value)) {
                return RegexHelper.isLettersAndNumbers(value);
            }
            return true;
        }
    }
}
// @formatter:on
