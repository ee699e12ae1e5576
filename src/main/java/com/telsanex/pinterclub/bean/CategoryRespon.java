package com.telsanex.pinterclub.bean;

import java.util.ArrayList;

/**
 * Describes one category: id, name, photo, current and original price, sales count, creation time,
 * a list of CategoryItemRespon items, a description and a list of image strings. Every member is a
 * plain getter or setter, with no checks or copying.
 */
public class CategoryRespon {

    /**
     * 主键
     */
    private Long categoryId;
    /**
     * 分类名称
     */
    private String categoryName;
    /**
     * 分类图片
     */
    private String categoryPhoto;
    /**
     * 分类现价
     */
    private Double categoryRealprice;
    /**
     * 分类原价
     */
    private Double categoryOrigprice;
    /**
     * 销量
     */
    private int categorySalecount;

    /**
     * 分类的创建时间
     */
    private Long categoryCreatetime;

    /**
     * 分类中的项目
     */
    private ArrayList<CategoryItemRespon> categoryItemList;

    /**
     * 绘画的介绍
     */
    private String categoryDesc;

    /**
     * 介绍中的图片集合
     */
    private ArrayList<String> categoryDescImgs;

    /**
     * Boxed Long, null until set.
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

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryPhoto() {
        return categoryPhoto;
    }

    public void setCategoryPhoto(String categoryPhoto) {
        this.categoryPhoto = categoryPhoto;
    }

    /**
     * Boxed Double like the item prices; a null stays null.
     */
    public Double getCategoryRealprice() {
        return categoryRealprice;
    }

    public void setCategoryRealprice(Double categoryRealprice) {
        this.categoryRealprice = categoryRealprice;
    }

    public Double getCategoryOrigprice() {
        return categoryOrigprice;
    }

    public void setCategoryOrigprice(Double categoryOrigprice) {
        this.categoryOrigprice = categoryOrigprice;
    }

    /**
     * Primitive int, so an unset count reads 0 rather than null.
     */
    public int getCategorySalecount() {
        return categorySalecount;
    }

    public void setCategorySalecount(int categorySalecount) {
        this.categorySalecount = categorySalecount;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it alter this object's list too. It
     * is null if never set.
     */
    public ArrayList<CategoryItemRespon> getCategoryItemList() {
        return categoryItemList;
    }

    public void setCategoryItemList(ArrayList<CategoryItemRespon> categoryItemList) {
        this.categoryItemList = categoryItemList;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    /**
     * Boxed Long that is null until set; its unit is whatever the setter was given.
     */
    public Long getCategoryCreatetime() {
        return categoryCreatetime;
    }

    public void setCategoryCreatetime(Long categoryCreatetime) {
        this.categoryCreatetime = categoryCreatetime;
    }

    /**
     * Shares its list the same way as the item list: the reference is kept as passed to the setter
     * and returned unchanged.
     */
    public ArrayList<String> getCategoryDescImgs() {
        return categoryDescImgs;
    }

    public void setCategoryDescImgs(ArrayList<String> categoryDescImgs) {
        this.categoryDescImgs = categoryDescImgs;
    }
}
