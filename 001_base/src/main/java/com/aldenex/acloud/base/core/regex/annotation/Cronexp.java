/*
 * Declares a Bean Validation constraint for String fields or getters. Values that are not empty
 * are passed to RegexHelper.isCronexp, whose answer is returned unchanged, while null or empty
 * values pass. @Constraint wires in the nested validator, and runtime retention makes the
 * annotation visible to the provider.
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
 * Cron表达式。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
        Cronexp.CronexpConstraintValidator.class
})
@Target({
        ElementType.METHOD, ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface Cronexp {
    @SuppressWarnings("javadoc")
    String message() default "非法CRON表达式。";

    @SuppressWarnings("javadoc")
    Class<?>[] groups() default {};

    @SuppressWarnings("javadoc")
    Class<? extends Payload>[] payload() default {};

    // Stateless: initialize reads no attributes, so every use behaves the same.
    class CronexpConstraintValidator implements ConstraintValidator<Cronexp, String> {
        @Override
        public void initialize(Cronexp constraintAnnotation) {
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // Null and "" count as valid. A string of spaces is not empty and reaches the regex.
            if (!StringUtils.isEmpty(value)) {
                return RegexHelper.isCronexp(value);
            }
            return true;
        }
    }
}
// @formatter:on
