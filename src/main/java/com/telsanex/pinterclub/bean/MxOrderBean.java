/*
 * Holds one product order: ids, order number, product and item names, photo, list and paid prices,
 * and byte codes for status, isinsure and pay type. It also holds a coupon name, user and finish
 * images, three times, a contact phone, a note, postal recipient fields and express details. It
 * mirrors OrderBean field for field, with product-prefixed names in place of the order and
 * category ones. Implementing Serializable lets it pass through Java serialization, which works
 * because every field is a primitive, a boxed number or a String. There is no logic beyond plain
 * getters and setters.
 */
package com.telsanex.pinterclub.bean;

import java.io.Serializable;

/**
 * 商品订单的实体类
 */

public class MxOrderBean implements Serializable {

    /**
     * 订单的id
     */
    private long productOrderId;

    /**
     * 商品订单的流水号
     */
    private String productOrderNum;

    /**
     * 订单的产品id
     */
    private Long productId;

    /**
     * 订单中产品的名字
     */
    private String productName;

    /**
     * 订单中产品的项目id
     */
    private Long productItemId;

    /**
     * 该项目的item类的名字
     */
    private String productItemName;

    /**
     * 订单中的产品图片
     */
    private String productPhoto;

    /**
     * 最终的订单价格
     */
    private double productOrderPrice;

    /**
     * 实际的支付价格
     */
    private double productOrderRealprice;



    /**
     * 订单状态的类型
     */
    private byte productOrderStatus;

    /**
     * 订单对于的画手的id
     */
    private Long pinterId;

    /* 订单是否为加急 */
    private byte productOrderIsinsure;

    /*
    订单的优惠券的名字
     */
    private String couponName;




    /* 订单的支付类型 */
    private byte productOrderPaytype;

    /**
     * 用户的照片
     */
    private String productOrderUserimage;

    /**
     * 完成订单的显示
     */
    private String productOrderFinishimage;

    /**
     * 订单的完成时间
     */
    private Long productOrderFinishtime;

    /**
     * 订单的创建时间
     */
    private Long productOrderCreatetime;

    /**
     * 订单加急的操作时间
     */
    private Long productOrderHurrytime;

    /**
     * 账户的手机号码
     */
    private String productOrderPhone;

    /**
     * 订单用户的备注
     */
    private String productOrderLeaveMsg;

    /**
     * 下面的包括快递信息
     */
    private String postName;
    /**
     * Like postName, one of the delivery strings; each is independent and is not validated or
     * formatted here.
     */
    private String postPhone;
    private String postDistrict;
    private String postCity;
    private String postProvience;
    private String postAddress;

    /**
     * 快递的信息
     */
    private String expressCompany;
    /**
     * Pairs with expressCompany; both are null until set.
     */
    private String expressNo;



    /**
     * Primitive long, so an unset id reads 0. The product and item ids below are boxed and read
     * null instead.
     */
    public long getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(long productOrderId) {
        this.productOrderId = productOrderId;
    }

    /**
     * Kept as a String, unlike the numeric id, so leading zeros or letters remain as given.
     */
    public String getProductOrderNum() {
        return productOrderNum;
    }

    public void setProductOrderNum(String productOrderNum) {
        this.productOrderNum = productOrderNum;
    }

    public String getProductOrderPhone() {
        return productOrderPhone;
    }

    public void setProductOrderPhone(String productOrderPhone) {
        this.productOrderPhone = productOrderPhone;
    }

    /**
     * Boxed Long, and unboxing a null value into a long throws NullPointerException.
     */
    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Boxed like productId, so null until set.
     */
    public Long getProductItemId() {
        return productItemId;
    }

    public void setProductItemId(Long productItemId) {
        this.productItemId = productItemId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductItemName() {
        return productItemName;
    }

    public void setProductItemName(String productItemName) {
        this.productItemName = productItemName;
    }

    public String getProductPhoto() {
        return productPhoto;
    }

    public void setProductPhoto(String productPhoto) {
        this.productPhoto = productPhoto;
    }

    /**
     * Both prices are primitive doubles that default to 0.0. The class does not relate price to
     * real price, so values such as 100.0 and 80.0 are stored as set.
     */
    public double getProductOrderPrice() {
        return productOrderPrice;
    }

    public double getProductOrderRealprice() {
        return productOrderRealprice;
    }

    public void setProductOrderRealprice(double productOrderRealprice) {
        this.productOrderRealprice = productOrderRealprice;
    }

    public void setProductOrderPrice(double productOrderPrice) {
        this.productOrderPrice = productOrderPrice;
    }

    /**
     * Byte code that reads 0 when unset. Any value outside -128 to 127 must be narrowed by the
     * caller before it reaches the setter.
     */
    public byte getProductOrderIsinsure() {
        return productOrderIsinsure;
    }

    public void setProductOrderIsinsure(byte productOrderIsinsure) {
        this.productOrderIsinsure = productOrderIsinsure;
    }

    /**
     * Same byte range and zero default as the status and isinsure codes.
     */
    public byte getProductOrderPaytype() {
        return productOrderPaytype;
    }

    public void setProductOrderPaytype(byte productOrderPaytype) {
        this.productOrderPaytype = productOrderPaytype;
    }

    /**
     * Image fields hold strings only; no image data is loaded here.
     */
    public String getProductOrderUserimage() {
        return productOrderUserimage;
    }

    public void setProductOrderUserimage(String productOrderUserimage) {
        this.productOrderUserimage = productOrderUserimage;
    }

    public String getProductOrderFinishimage() {
        return productOrderFinishimage;
    }

    public void setProductOrderFinishimage(String productOrderFinishimage) {
        this.productOrderFinishimage = productOrderFinishimage;
    }

    /**
     * Boxed Long, so an order without one reads null.
     */
    public Long getPinterId() {
        return pinterId;
    }

    public void setPinterId(Long pinterId) {
        this.pinterId = pinterId;
    }

    /**
     * This class defines no constants for the status, and the stored byte is returned unchanged.
     */
    public byte getProductOrderStatus() {
        return productOrderStatus;
    }

    public void setProductOrderStatus(byte productOrderStatus) {
        this.productOrderStatus = productOrderStatus;
    }

    /**
     * The three times are boxed Long and null until set. The class does no conversion, so the unit
     * is whatever the setter received.
     */
    public Long getProductOrderHurrytime() {
        return productOrderHurrytime;
    }

    public void setProductOrderHurrytime(Long productOrderHurrytime) {
        this.productOrderHurrytime = productOrderHurrytime;
    }

    public Long getProductOrderCreatetime() {
        return productOrderCreatetime;
    }

    public void setProductOrderCreatetime(Long productOrderCreatetime) {
        this.productOrderCreatetime = productOrderCreatetime;
    }

    public Long getProductOrderFinishtime() {
        return productOrderFinishtime;
    }

    public void setProductOrderFinishtime(Long productOrderFinishtime) {
        this.productOrderFinishtime = productOrderFinishtime;
    }

    /**
     * Null when no coupon name was set.
     */
    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * Free text from the setter, stored without trimming or length limits.
     */
    public String getProductOrderLeaveMsg() {
        return productOrderLeaveMsg;
    }

    public void setProductOrderLeaveMsg(String productOrderLeaveMsg) {
        this.productOrderLeaveMsg = productOrderLeaveMsg;
    }

    /**
     * Each postal accessor returns its stored string unchanged, and each is null until set.
     */
    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }

    public String getPostProvience() {
        return postProvience;
    }

    public void setPostProvience(String postProvience) {
        this.postProvience = postProvience;
    }

    public String getPostCity() {
        return postCity;
    }

    public void setPostCity(String postCity) {
        this.postCity = postCity;
    }

    public String getPostDistrict() {
        return postDistrict;
    }

    public void setPostDistrict(String postDistrict) {
        this.postDistrict = postDistrict;
    }

    public String getPostPhone() {
        return postPhone;
    }

    public void setPostPhone(String postPhone) {
        this.postPhone = postPhone;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    /**
     * Both express fields are plain strings, independent of the postal fields above.
     */
    public String getExpressCompany() {
        return expressCompany;
    }

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }
}
