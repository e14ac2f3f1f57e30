/*
 * Masks personal data with asterisks. desensitize detects the kind of value through RegexHelper
 * and applies the matching mask, and it returns anything unrecognised or blank unchanged.
 * desensitizeArray applies that to each comma-separated item. isDesensitizedData treats any text
 * containing an asterisk as already masked.
 */
package com.aldenex.acloud.base.core;

import com.aldenex.acloud.base.core.regex.RegexHelper;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;

public class DesensitizationUtil {

    public static final String SYMBOL_ASTERISK = "*";

    public static final String SYMBOL_AT = "@";

    /**
     * Checks run in order email, ID card, phone, so a string matching several patterns gets the
     * first matching mask.
     */
    public static String desensitize(String data) {
        if (StringUtils.isNotBlank(data)) {
            if (RegexHelper.isEmail(data)) {
                return desensitizeEmail(data);
            } else if (RegexHelper.isIdCard(data)) {
                return desensitizeIdCard(data);
            } else if (RegexHelper.isPhone(data)) {
                return desensitizePhone(data);
            }
        }
        return data;
    }

    public static String desensitizeArray(String datas) {
        // Items are split on each comma and are not trimmed, so in "a, b" the second item " b"
        // keeps its leading space when it is matched.
        if (StringUtils.contains(datas, ',')) {
            return Stream.of(datas.split(",")).map(DesensitizationUtil::desensitize).collect(Collectors.joining(","));
        } else {
            return desensitize(datas);
        }
    }

    /**
     * Keeps characters 0 to 2 and 8 to 10 and puts five asterisks between them, so "12345678901"
     * becomes "123*****901". The input needs at least 11 characters, and anything past the
     * eleventh is dropped.
     */
    public static String desensitizePhone(String phone) {
        if (StringUtils.isNotBlank(phone)) {
            StringBuilder str = new StringBuilder();
            str.append(phone.substring(0, 3));
            str = appendAsterisk(str, 5);
            str.append(phone.substring(8, 11));
            return str.toString();
        } else {
            return phone;
        }
    }

    public static String desensitizeEmail(String email) {
        if (StringUtils.isNotBlank(email)) {
            String[] array = email.split(SYMBOL_AT);
            StringBuilder str = new StringBuilder();
            if (array[0].length() <= 2) {
                str = appendAsterisk(str, array[0].length());
                str.append(SYMBOL_AT).append(array[1]);
                return str.toString();
            } else if (array[0].length() > 2 && array[0].length() <= 5) {
                str = appendAsterisk(str, 2);
                str.append(array[0].substring(2)).append(SYMBOL_AT).append(array[1]);
                return str.toString();
            } else {
                str.append(email.substring(0, 3));
                str = appendAsterisk(str, array[0].length() - 3);
                str.append(SYMBOL_AT).append(array[1]);
                return str.toString();
            }
        } else {
            return email;
        }
    }

    /**
     * Keeps the first six and last four characters and masks the rest; an 18-character value
     * becomes 6 characters, 8 asterisks and 4 characters. The input is expected to have at least
     * 10 characters.
     */
    public static String desensitizeIdCard(String idcard) {
        if (StringUtils.isNotBlank(idcard)) {
            StringBuilder str = new StringBuilder();
            str.append(idcard.substring(0, 6));
            str = appendAsterisk(str, idcard.length() - 10);
            str.append(idcard.substring(idcard.length() - 4));
            return str.toString();
        } else {
            return idcard;
        }
    }
    /**
     * 追加占位符
     */
    private static StringBuilder appendAsterisk(StringBuilder str, int number) {
        for (int i = 0; i < number; i++) {
            str.append(SYMBOL_ASTERISK);
        }
        return str;
    }

    /**
     * Null, empty or whitespace-only input also returns true.
     */
    public static boolean isDesensitizedData(String data) {
        return StringUtils.isNotBlank(data) ? data.contains(SYMBOL_ASTERISK) : true;
    }
}
