/*
 * Holds ids, names, image strings and times for one order record, through plain getters and
 * setters. The order, member and category ids are primitive long and default to 0. pinterId and
 * both times are boxed Long and stay null until set.
 */
package com.telsanex.pinterclub.bean;

/**
 * 这个是返回给前端的内容
 */

public class DisplayRespon {

    /**
     * 品类ID
     */
    private long categoryId;

    /**
     * 品类名字
     */
    private String catrgoryName;

    /**
     * 用户id
     */
    private long memberId;

    /**
     * 用户的照片
     */
    private String orderUserimage;


    /**
     * 完成订单的照片
     */
    private String orderFinishimage;


    /**
     * 画手id
     */
    private Long pinterId;

    /**
     * 订单创建时间
     */
    private Long orderCreatetime;

    /**
     * 订单完结时间
     */
    private Long orderFinishtime;

    /**
     * 主键
     */
    private long orderId;

    /**
     * An unset id reads 0, which this class alone cannot tell apart from a real id of 0.
     */
    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The field and its accessors spell the name catrgoryName, so code that matches on property
     * names must use that spelling.
     */
    public String getCatrgoryName() {
        return catrgoryName;
    }

    public void setCatrgoryName(String catrgoryName) {
        this.catrgoryName = catrgoryName;
    }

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
     * Boxed, so null is possible here, unlike the primitive ids above.
     */
    public Long getPinterId() {
        return pinterId;
    }

    public void setPinterId(Long pinterId) {
        this.pinterId = pinterId;
    }

    /**
     * Null until set, and unboxing it into a long throws NullPointerException.
     */
    public Long getOrderCreatetime() {
        return orderCreatetime;
    }

    public void setOrderCreatetime(Long orderCreatetime) {
        this.orderCreatetime = orderCreatetime;
    }

    public Long getOrderFinishtime() {
        return orderFinishtime;
    }

    public void setOrderFinishtime(Long orderFinishtime) {
        this.orderFinishtime = orderFinishtime;
    }
}
