/*
 * Validates a form with one field per regex annotation through the default Bean Validation
 * provider and collects each failure as a "property message" string. The cases cover a fully valid
 * form, empty and null values, edge values that still pass, one bad value per field, and a single
 * space.
 */
package com.aldenex.acloud.base.core.regex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldenex.acloud.base.core.regex.annotation.ChineseCharacters;
import com.aldenex.acloud.base.core.regex.annotation.ChnEngNumAndUnderline;
import com.aldenex.acloud.base.core.regex.annotation.ChnEngNumNoUnderline;
import com.aldenex.acloud.base.core.regex.annotation.CnName;
import com.aldenex.acloud.base.core.regex.annotation.Cronexp;
import com.aldenex.acloud.base.core.regex.annotation.Float;
import com.aldenex.acloud.base.core.regex.annotation.Http;
import com.aldenex.acloud.base.core.regex.annotation.LettersAndNumbers;
import com.aldenex.acloud.base.core.regex.annotation.LettersCapital;
import com.aldenex.acloud.base.core.regex.annotation.LettersNumbersMiddleline;
import com.aldenex.acloud.base.core.regex.annotation.LettersNumbersUnderline;

import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.Test;

public class RegexAnnotationsTest {

    /**
     * Built once per test instance and reused for every validate call.
     */
    private final Validator validator = Validation.buildDefaultValidatorFactory().getValidator();

    static class Form {
        @ChineseCharacters String chinese;
        @ChnEngNumAndUnderline String chnEngNumAndUnderline;
        @ChnEngNumNoUnderline String chnEngNumNoUnderline;
        @CnName String cnName;
        @Cronexp String cron;
        @Float String number;
        @Http String url;
        @LettersAndNumbers String lettersAndNumbers;
        @LettersCapital String capital;
        @LettersNumbersMiddleline String middleline;
        @LettersNumbersUnderline String underline;

        /**
         * Values are assigned by position in field order, so all eleven must be given.
         */
        Form(String... v) {
            chinese = v[0]; chnEngNumAndUnderline = v[1]; chnEngNumNoUnderline = v[2]; cnName = v[3]; cron = v[4];
            number = v[5]; url = v[6]; lettersAndNumbers = v[7]; capital = v[8]; middleline = v[9]; underline = v[10];
        }
    }

    @Test
    public void eachAnnotationChecksItsFormat() {
        // Typical valid values, one per annotation, including a cron expression with a step, a
        // list and a day range.
        assertEquals(Collections.emptySet(), invalid(new Form("汉字", "中文_Ab1", "中文Ab1", "欧阳娜娜", "0 0/5 14,18 ? * MON-FRI",
                "-3.25", "https://example.com/a?b=1&c=%20", "Ab12", "ABC", "ab-12", "ab_12")));
        // Empty strings and nulls both pass, so these annotations alone do not make a field
        // required.
        assertEquals(Collections.emptySet(), invalid(new Form("", null, "", null, "", null, "", null, "", null, "")));
        // Edge values that still pass: single characters, a name with a middle dot, and cron with
        // L and a year.
        assertEquals(Collections.emptySet(), invalid(new Form("阿", "_", "x", "买买提·艾力", "0 15 10 L * ? 2030", "7", "http://a",
                "9", "Z", "-", "_")));

        // Each value breaks its own field's pattern: a Latin letter among Chinese, hour 25 in
        // cron, two decimal points, an ftp scheme, and so on.
        Set<String> all = invalid(new Form("汉字a", "中文-x", "中文_x", "张", "0 0 25 * * ?", "1.2.3", "ftp://example.com",
                "ab_1", "AbC", "ab_1", "ab-1"));
        // Eleven messages means each field fails exactly once.
        assertEquals(11, all.size());
        assertTrue(all.contains("cnName 非法中文姓名。") && all.contains("cron 非法CRON表达式。") && all.contains("url HTTP协议相关符号。"));
        // A lone space fails the Chinese check, while the other minimal or null values pass.
        assertEquals(Collections.singleton("chinese 汉字。"), invalid(new Form(" ", "_", "x", null, null, null, null, null, null, null, null)));
    }

    /**
     * A TreeSet gives a sorted, duplicate-free set, so whole sets can be compared with
     * assertEquals.
     */
    private Set<String> invalid(Form form) {
        Set<String> messages = new TreeSet<>();
        for (ConstraintViolation<Form> violation : validator.validate(form)) {
            messages.add(violation.getPropertyPath() + " " + violation.getMessage());
        }
        return messages;
    }
}
