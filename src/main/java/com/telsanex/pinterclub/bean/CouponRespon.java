package com.telsanex.pinterclub.bean;

import java.io.Serializable;

/**
 * A member coupon. Type 0 takes couponMoney off the price, any other type multiplies the price by
 * couponDiscount (0.8 is 8折). Serializable so it can be returned in an Intent.
 */
public class CouponRespon implements Serializable {

    /**
     * 主键
     */
    private Long couponId;

    /**
     * 优惠券名称
     */
    private String couponName;

    /**
     * 优惠券描述
     */
    private String couponDesc;

    /**
     * 类型 0 金额 1 折扣
     */
    private int couponType;

    /**
     * 优惠金额
     */
    private Double couponMoney;

    /**
     * 折扣率
     */
    private Double couponDiscount;

    /**
     * 过期时间
     */
    private Long couponExpertime;

    public Long getCouponId() {
        return couponId;
    }

    public void setCouponId(Long couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public void setCouponDesc(String couponDesc) {
        this.couponDesc = couponDesc;
    }

    public int getCouponType() {
        return couponType;
    }

    public void setCouponType(int couponType) {
        this.couponType = couponType;
    }

    public Double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(Double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public Double getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(Double couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public Long getCouponExpertime() {
        return couponExpertime;
    }

    public void setCouponExpertime(Long couponExpertime) {
        this.couponExpertime = couponExpertime;
    }
}
