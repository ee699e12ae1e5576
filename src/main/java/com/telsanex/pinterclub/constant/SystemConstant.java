/*
 * Holds app-wide switches, WeChat identifiers and integer codes. All of them are compile-time
 * constants inlined into callers.
 */
package com.telsanex.pinterclub.constant;

public class SystemConstant {

    /**
     * A compile-time true; branches guarded by this flag in callers stay compiled in.
     */
    public static final boolean DEBUG = true;
    //微信开放平台应用id
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    //微信商户号
    public static final String WECHAT_PARTNERID = "YOUR_WECHAT_PARTNER_ID";

    //activity跳转到主页key值
    public static final int ACTIVITY_HOME = 1;

    //支付成功返回首页key值
    public static final int ORDER_BACK_HOME = 2;

    //刷新订单
    public static final int REFRESH_ORDER = 3;

    //订单选择优惠券key值
    public static final int COUPON_SELECT_CODE = 4;
    //留言key值
    public static final int LEAVE_MSG_CODE = 5;

    public static final int ADD_ADDRESS_CODE = 6;
}
