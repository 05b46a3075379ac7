/*
 * Input checks: whether a string has the shape of a mainland mobile number, and whether text has
 * characters other than ASCII letters and digits.
 */
package com.elnorex.phonelocation.util;

public class AppValidationMgr {

    /**
     * 大陆手机号码：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 是否含有字母和数字以外的字符
     */
    public static boolean hasSpecialCharacter(String text) {
        // Empty text has no such characters, and null also returns false.
        return text != null && !text.matches("[a-zA-Z0-9]*");
    }
}
