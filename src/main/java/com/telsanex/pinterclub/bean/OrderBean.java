/*
 * Holds one order's data: order id and number, category and item ids and names, category photo,
 * list and paid prices, and byte codes for status, isinsure and pay type. It also holds a coupon
 * name, user and finish images, create, finish and hurry times, a phone, a note, postal recipient
 * fields and express details. MxOrderBean has the same shape, with product names in place of
 * category ones. Serializable lets the object go through Java serialization; every field is a
 * primitive, a boxed number or a String, so no extra handling is needed. Every method is a plain
 * getter or setter.
 */
package com.telsanex.pinterclub.bean;

import java.io.Serializable;

/**
 * 订单的实体类
 */

public class OrderBean implements Serializable{

    /**
     * 订单的id
     */
    private long orderId;

    /**
     * 订单的流水号
     */
    private String orderNum;

    /**
     * 订单的品类id
     */
    private Long categoryId;

    /**
     * 订单中品类的名字
     */
    private String categoryName;

    /**
     * 订单中的项目id
     */
    private Long categoryItemId;

    /**
     * 该项目的item类的名字
     */
    private String categoryItemName;

    /**
     * 订单中的品类图片
     */
    private String categoryPhoto;

    /**
     * 最终的订单价格
     */
    private double orderPrice;

    /**
     * 实际的支付价格
     */
    private double orderRealprice;

    /**
     * 订单状态的类型
     */
    private byte orderStatus;

    /**
     * 订单对于的画手的id
     */
    private Long pinterId;

    /* 订单是否为加急 */
    private byte orderIsinsure;

    /*
    订单的优惠券的名字
     */
    private String couponName;




    /* 订单的支付类型 */
    private byte orderPaytype;

    /**
     * 用户的照片
     */
    private String orderUserimage;

    /**
     * 完成订单的显示
     */
    private String orderFinishimage;

    /**
     * 订单的完成时间
     */
    private Long orderFinishtime;

    /**
     * 订单的创建时间
     */
    private Long orderCreatetime;

    /**
     * 订单加急的操作时间
     */
    private Long orderHurrytime;

    /**
     * 账户的手机号码
     */
    private String orderPhone;

    /**
     * 订单用户的备注
     */
    private String orderLeaveMsg;

    /**
     * 下面的包括快递信息
     */
    private String postName;
    /**
     * One of six postal strings under the note above; none are checked or combined here.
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
     * Null until set, as is expressCompany.
     */
    private String expressNo;


    /**
     * Primitive long that defaults to 0, whereas categoryId, categoryItemId and pinterId are boxed
     * and default to null.
     */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    /**
     * Text rather than a number, so it is returned exactly as given.
     */
    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getOrderPhone() {
        return orderPhone;
    }

    public void setOrderPhone(String orderPhone) {
        this.orderPhone = orderPhone;
    }

    /**
     * Unboxing a null Long from here into a long throws NullPointerException.
     */
    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Boxed like categoryId, so null until set.
     */
    public Long getCategoryItemId() {
        return categoryItemId;
    }

    public void setCategoryItemId(Long categoryItemId) {
        this.categoryItemId = categoryItemId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryItemName() {
        return categoryItemName;
    }

    public void setCategoryItemName(String categoryItemName) {
        this.categoryItemName = categoryItemName;
    }

    public String getCategoryPhoto() {
        return categoryPhoto;
    }

    public void setCategoryPhoto(String categoryPhoto) {
        this.categoryPhoto = categoryPhoto;
    }

    /**
     * List price and paid price are separate primitive doubles, both 0.0 until set. No discount is
     * computed from them here, so a coupon's effect shows only in the values callers store.
     */
    public double getOrderPrice() {
        return orderPrice;
    }

    public double getOrderRealprice() {
        return orderRealprice;
    }

    public void setOrderRealprice(double orderRealprice) {
        this.orderRealprice = orderRealprice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Byte flag that reads 0 when unset, with no range check beyond the byte type.
     */
    public byte getOrderIsinsure() {
        return orderIsinsure;
    }

    public void setOrderIsinsure(byte orderIsinsure) {
        this.orderIsinsure = orderIsinsure;
    }

    /**
     * Handled the same way as the other two byte codes.
     */
    public byte getOrderPaytype() {
        return orderPaytype;
    }

    public void setOrderPaytype(byte orderPaytype) {
        this.orderPaytype = orderPaytype;
    }

    /**
     * Holds a string reference only; nothing is fetched here.
     */
    public String getOrderUserimage() {
        return orderUserimage;
    }

    public void setOrderUserimage(String orderUserimage) {
        this.orderUserimage = orderUserimage;
    }

    public String getOrderFinishimage() {
        return orderFinishimage;
    }

    public void setOrderFinishimage(String orderFinishimage) {
        this.orderFinishimage = orderFinishimage;
    }

    /**
     * Boxed, so an order with no value assigned reads null.
     */
    public Long getPinterId() {
        return pinterId;
    }

    public void setPinterId(Long pinterId) {
        this.pinterId = pinterId;
    }

    /**
     * Returned unchanged; the meaning of each byte value is not defined in this class.
     */
    public byte getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(byte orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Boxed and null until set, like the create and finish times.
     */
    public Long getOrderHurrytime() {
        return orderHurrytime;
    }

    public void setOrderHurrytime(Long orderHurrytime) {
        this.orderHurrytime = orderHurrytime;
    }

    public Long getOrderCreatetime() {
        return orderCreatetime;
    }

    public void setOrderCreatetime(Long orderCreatetime) {
        this.orderCreatetime = orderCreatetime;
    }

    /**
     * Null until set, so callers comparing it with the create time must check both values first.
     */
    public Long getOrderFinishtime() {
        return orderFinishtime;
    }

    public void setOrderFinishtime(Long orderFinishtime) {
        this.orderFinishtime = orderFinishtime;
    }

    /**
     * Null if never set.
     */
    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * Stored as given, with no trimming.
     */
    public String getOrderLeaveMsg() {
        return orderLeaveMsg;
    }

    public void setOrderLeaveMsg(String orderLeaveMsg) {
        this.orderLeaveMsg = orderLeaveMsg;
    }

    /**
     * Each postal getter returns its string unchanged, or null if it was never set.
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
     * Independent of the postal strings; setting one does not change the others.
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
