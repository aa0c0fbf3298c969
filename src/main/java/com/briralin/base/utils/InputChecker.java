package com.briralin.base.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class InputChecker {

    /**
     * 大陆手机号: 11 digits, starting with 1 and a second digit 3-9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        return MOBILE.matcher(phone).matches();
    }
}
