/*
 * Declares a Bean Validation constraint for String fields or getters. Values that are not empty
 * are passed to RegexHelper.isCnName, whose answer is returned unchanged, while null or empty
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
 * 验证中文名称。
 */
// @formatter:off
@Documented
@Constraint(validatedBy = {
        CnName.CnNameConstraintValidator.class
})
@Target({
        ElementType.METHOD, ElementType.FIELD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface CnName {
    @SuppressWarnings("javadoc")
    String message() default "非法中文姓名。";

    @SuppressWarnings("javadoc")
    Class<?>[] groups() default {};

    @SuppressWarnings("javadoc")
    Class<? extends Payload>[] payload() default {};

    // Stateless: initialize reads no attributes, so every use behaves the same.
    class CnNameConstraintValidator implements ConstraintValidator<CnName, String> {
        @Override
        public void initialize(CnName constraintAnnotation) {
        }

        @Override
        public boolean isValid(String value, ConstraintValidatorContext context) {
            // Null and "" count as valid. A string of spaces is not empty and reaches the regex.
            if (!StringUtils.isEmpty(value)) {
                return RegexHelper.isCnName(value);
            }
            return true;
        }
    }
}
// @formatter:on
