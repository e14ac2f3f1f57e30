/*
 * Checks strings against fixed formats by full match. Every public check passes its pattern and
 * the value to matches, which returns false for null and otherwise requires the whole string to
 * fit. All patterns are compiled once when the class loads. The cron pattern is assembled in the
 * static block from per-field pieces built by cronField.
 */
package com.aldenex.acloud.base.core.regex;

import java.util.regex.Pattern;

/**
 * 常用格式的正则校验。每个方法对null返回false。
 */
public class RegexHelper {

    /**
     * Character range shared by the patterns that accept Chinese text. It is kept without brackets
     * so it can be merged into larger character classes.
     */
    private static final String CHN = "\\u4e00-\\u9fa5";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /**
     * Only length and digits are checked, not a check digit or a date; 17 digits followed by x or
     * X passes.
     */
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[0-9Xx])$");
    /**
     * Must start with 1, then a digit from 3 to 9, then nine more digits: 13800000000 passes and
     * 12800000000 fails.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CHINESE_CHARACTERS = Pattern.compile("^[" + CHN + "]+$");
    private static final Pattern CHN_ENG_NUM_AND_UNDERLINE = Pattern.compile("^[" + CHN + "A-Za-z0-9_]+$");
    private static final Pattern CHN_ENG_NUM_NO_UNDERLINE = Pattern.compile("^[" + CHN + "A-Za-z0-9]+$");
    /**
     * At least two CHN characters are needed before the first middle dot; each part after a dot
     * needs at least one.
     */
    private static final Pattern CN_NAME = Pattern.compile("^[" + CHN + "]{2,}(·[" + CHN + "]+)*$");
    /**
     * Integers pass because the fraction is optional, while forms such as 1. or .5 and exponents
     * fail.
     */
    private static final Pattern FLOAT = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");
    private static final Pattern HTTP = Pattern.compile("^(?i)https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+$");
    private static final Pattern LETTERS_AND_NUMBERS = Pattern.compile("^[A-Za-z0-9]+$");
    private static final Pattern LETTERS_CAPITAL = Pattern.compile("^[A-Z]+$");
    private static final Pattern LETTERS_NUMBERS_MIDDLELINE = Pattern.compile("^[A-Za-z0-9-]+$");
    private static final Pattern LETTERS_NUMBERS_UNDERLINE = Pattern.compile("^[A-Za-z0-9_]+$");

    /**
     * 秒 分 时 日 月 周 [年]：每段是以逗号分隔的 *、值或值-值，可带 /步长；日可为 ?、L、LW、nW，周可为 ?、nL、n#n。
     */
    private static final Pattern CRONEXP;

    static {
        // Seconds and minutes share one pattern that allows 0 to 59, including one-digit values.
        // The day field tries ?, L, LW and nW before the general list form.
        String sec = cronField("[0-5]?\\d");
        String hour = cronField("(?:[01]?\\d|2[0-3])");
        String day = "(?:\\?|L|LW|(?:[1-9]|[12]\\d|3[01])W|" + cronField("(?:[1-9]|[12]\\d|3[01])") + ")";
        String month = cronField("(?:[1-9]|1[0-2]|JAN|FEB|MAR|APR|MAY|JUN|JUL|AUG|SEP|OCT|NOV|DEC)");
        String week = "(?:\\?|[1-7]L|[1-7]#[1-5]|" + cronField("(?:[1-7]|SUN|MON|TUE|WED|THU|FRI|SAT)") + ")";
        String year = cronField("\\d{4}");
        // The optional seventh field is a four-digit year. The (?i) flag lets month and weekday
        // names be lower case, so "0 0 12 ? * mon" matches.
        CRONEXP = Pattern.compile("^(?i)" + sec + "\\s+" + sec + "\\s+" + hour + "\\s+" + day + "\\s+" + month + "\\s+" + week
                + "(\\s+" + year + ")?$");
    }

    private static String cronField(String value) {
        // An item is *, a value, or value-value, followed by an optional /step, and items are
        // joined by commas. For example, 0-30/5,45 passes as a seconds field. The order within a
        // range is not checked.
        String item = "(?:\\*|" + value + "(?:-" + value + ")?)(?:/\\d+)?";
        return "(?:" + item + "(?:," + item + ")*)";
    }

    public static boolean isEmail(String value) {
        return matches(EMAIL, value);
    }

    /**
     * 15位或18位身份证号，18位的末位可为X。
     */
    public static boolean isIdCard(String value) {
        return matches(ID_CARD, value);
    }

    /**
     * 11位手机号码。
     */
    public static boolean isPhone(String value) {
        return matches(PHONE, value);
    }

    public static boolean isChineseCharacters(String value) {
        return matches(CHINESE_CHARACTERS, value);
    }

    public static boolean isChnEngNumAndUnderline(String value) {
        return matches(CHN_ENG_NUM_AND_UNDERLINE, value);
    }

    public static boolean isChnEngNumNoUnderline(String value) {
        return matches(CHN_ENG_NUM_NO_UNDERLINE, value);
    }

    /**
     * 两个以上汉字，可含间隔号“·”。
     */
    public static boolean isCnName(String value) {
        return matches(CN_NAME, value);
    }

    public static boolean isCronexp(String value) {
        return matches(CRONEXP, value);
    }

    public static boolean isFloat(String value) {
        return matches(FLOAT, value);
    }

    /**
     * http或https开头的URL。
     */
    public static boolean isHttp(String value) {
        return matches(HTTP, value);
    }

    public static boolean isLettersAndNumbers(String value) {
        return matches(LETTERS_AND_NUMBERS, value);
    }

    public static boolean isLettersCapital(String value) {
        return matches(LETTERS_CAPITAL, value);
    }

    public static boolean isLettersNumbersMiddleline(String value) {
        return matches(LETTERS_NUMBERS_MIDDLELINE, value);
    }

    public static boolean isLettersNumbersUnderline(String value) {
        return matches(LETTERS_NUMBERS_UNDERLINE, value);
    }

    private static boolean matches(Pattern pattern, String value) {
        return value != null && pattern.matcher(value).matches();
    }
}
