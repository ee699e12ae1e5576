package com.telsanex.pinterclub.tools;

/**
 * 格式校验
 */
public class RegUtils {

    /**
     * A mainland China mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
