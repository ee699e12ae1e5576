/*
 * Defines a separate base URL and four endpoints built by appending names to it. All five are
 * compile-time constants, so callers inline them and must be recompiled after any change.
 */
package com.telsanex.pinterclub.constant;

public class HttpConstant {
    /**
     * Ends with a slash because the endpoints below append bare names with no leading slash.
     */
    public static final String IP = "http://api.example/home/ceshi/";

    public static final String cartoon_zhanlan = IP+"cartoon_zhanlan";

    public static final String cartoon_rotation = IP+"cartoon_rotation";

    //画家转换
    public static final String cartoon_painter = IP+"cartoon_painter";

    public static final String get_about_cartoon = IP+"get_about_cartoon";
}
