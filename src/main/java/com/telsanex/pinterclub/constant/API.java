/*
 * Builds every server URL the app calls from a single base address. IP is read once from the JVM
 * system property pinterclub.api, with a built-in fallback. Each endpoint and image base is formed
 * by string concatenation in static initializers. So the property must be set before API is first
 * loaded; setting it later has no effect on any of these constants. Because IP is not a
 * compile-time constant, these fields are not inlined into callers.
 */
package com.telsanex.pinterclub.constant;

public class API {

    //网络请求地址
    public static final String IP = System.getProperty("pinterclub.api", "https://203.0.113.10/pinterclub/api");

    // 接口
    // 登陆接口
    public static final String login = IP + "/v2/member/login";
    // 获取验证码接口
    public static final String sendSms = IP + "/v1/member/sendSms";
    // 文件上传接口
    public static final String fileUpload = IP + "/v1/member/fileUpload";
    // 轮播图
    public static final String bannerList = IP + "/v1/member/bannerList";
    // 品介
    public static final String pinterList = IP + "/v1/member/pinterList";
    // 文章列表
    public static final String articleList = IP + "/v1/member/articleList";
    // 闪屏图片列表
    public static final String splashList = IP + "/v1/member/splashList";
    // 获取所有的分类列表
    public static final String categoryList = IP + "/v4/member/categoryList";
    // 获取某个分类的信息
    public static final String categoryInfo = IP + "/v3/member/category";
    //所有优惠券信息
    public static final String allCouponList = IP + "/v1/member/couponList";
    //按类型获取优惠券
    public static final String couponListByType = IP + "/v3/member/couponList";
    // 获取当前登录用户的信息
    public static final String currentUser = IP + "/v1/member/currentMember";
    // 展示列表
    public static final String displayList = IP + "/v1/member/displayList";
    // 获取系统的配置信息
    public static final String getAppSetting = IP + "/v1/member/getAppSetting";
    // 获取是否可推荐判断
    public static final String recommend = IP + "/v2/member/recommend";
    // 统计推荐信息
    public static final String recommendNum = IP + "/v1/member/recommendNum";
    // 获取商品列表
    public static final String productList = IP + "/v1/member/productList";
    // 获取商品详情信息
    public static final String productInfo = IP + "/v3/member/product";
    // 会员订单信息
    public static final String memberOrderList = IP + "/v1/member/memberOrderList";
    // 会员购物订单信息
    public static final String memberProductOrderList = IP + "/v1/member/memberProductOrderList";
    // 获取制作订单信息
    public static final String orderInfoApi = IP + "/v1/member/orderInfo";
    // 获取购物订单信息
    public static final String mxorderInfoApi = IP + "/v1/member/productOrderInfo";
    // 订单催单（为制作订单）
    public static final String hurryUpApi = IP + "/v1/member/hurryUp";
    // 订单催单（为购物订单）
    public static final String productHurryUp = IP + "/v1/member/productHurryUp";
    // 反馈建议
    public static final String addFeedBack = IP + "/v1/member/addFeedBack";
    // 支付购物订单
    public static final String payMxOrder = IP + "/v3/member/payProductOrder";
    // 二次支付购物订单
    public static final String secondPayMxOrder = IP + "/v2/member/secondPayProductOrder";
    /**
     * 支付订单
     */
    public static final String payOrder = IP + "/v4/member/payOrder";
    //二次支付订单
    public static final String secondPayOrder = IP + "/v2/member/secondPayOrder";

    //常量
    //图片后缀
    public static final String SUFFIX = "-thumbnail";

    //品介图片访问地址
    public static final String pinterImgUrl = IP + "/admin/pinter/";
    //轮播图片访问地址
    public static final String bannerImgUrl = IP + "/admin/banner/";
    //类型图片访问地址
    public static final String categoryImgUrl = IP + "/admin/category/";
    //商品图片访问地址
    public static final String productImgUrl = IP + "/admin/product/";
    //完成品图片访问地址
    public static final String finishImgUrl = IP + "/admin/finishedprod/";
    //会员上传图片访问地址
    public static final String memberImgUrl = IP + "/member/image/";
    //闪屛图片访问地址
    public static final String splashImgUrl = IP + "/admin/splash/";
    //文章图片访问地址
    public static final String articleImgUrl = IP + "/admin/article/";

}
