/*
 * Declares a Bean Validation constraint for String fields or getters that passes non-empty values
 * to RegexHelper.isChineseCharacters and accepts null or empty ones. @Constraint links the nested
 * validator, and runtime retention lets the validation provider find the annotation by reflection.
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
 * 验证汉字。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
        ChineseCharacters.ChineseCharactersValidator.class
})
@Target({
        ElementType.METHOD, ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface ChineseCharacters {
    @SuppressWarnings("javadoc")
    String message() default "汉字。";

    @SuppressWarnings("javadoc")
    Class<?>[] groups() default {};

    @SuppressWarnings("javadoc")
    Class<? extends Payload>[] payload() default {};

    // Holds no state. initialize reads nothing from the annotation, so the message, groups and
    // payload do not affect the check.
    class ChineseCharactersValidator implements ConstraintValidator<ChineseCharacters, String> {
        @Override
        public void initialize(ChineseCharacters constraintAnnotation) {
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // StringUtils.isEmpty is true only for null and "", so both pass. A value such as " "
            // is not empty and goes to the regex check.
            if (!StringUtils.isEmpty(value)) {
                return RegexHelper.isChineseCharacters(value);
            }
            return true;
        }
    }
}
// @formatter:on
