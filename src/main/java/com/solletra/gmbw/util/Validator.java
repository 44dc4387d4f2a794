/*
 * Format checks with precompiled regular expressions; every check returns false for null instead
 * of throwing.
 */
package com.solletra.gmbw.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {

    /**
     * Eleven digits starting with 1 and a second digit from 3 to 9: "13812345678" passes,
     * "12812345678" fails.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 6-18 位数字或字母 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,18}$");
    /**
     * One or more ASCII digits only, so "", "-1" and "1.5" fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    public static boolean isNotEmpty(String str) {
        // Whitespace-only strings count as empty.
        return str != null && str.trim().length() > 0;
    }
}
