package com.telsanex.pinterclub.bean;

/**
 * Holds one item under a category: id, name, photo, spec name, current and original price, and two
 * integer flags, all through plain getters and setters. CategoryRespon keeps a list of these.
 */
public class CategoryItemRespon {

    /**
     * 主键
     */
    private Long categoryItemId;

    /**
     * 项目名称
     */
    private String categoryItemName;

    /**
     * 项目图片
     */
    private String categoryItemPhoto;

    /**
     * 项目是否删除（0，1）
     */
    private int  categoryItemIsdelete;

    /**
     * 规格名称
     */
    private String categorySpecName;

    /**
     * 现价
     */
    private Double categoryItemRealprice;

    /**
     * 原价
     */
    private Double categoryItemOrigprice;

    /**
     * 是支持发帖/做单
     */
    private int categoryItemIspost;

    /**
     * Boxed Long, so it is null until set; unboxing a null into a long throws
     * NullPointerException.
     */
    public Long getCategoryItemId() {
        return categoryItemId;
    }

    public void setCategoryItemId(Long categoryItemId) {
        this.categoryItemId = categoryItemId;
    }

    public String getCategoryItemName() {
        return categoryItemName;
    }

    public void setCategoryItemName(String categoryItemName) {
        this.categoryItemName = categoryItemName;
    }

    public String getCategoryItemPhoto() {
        return categoryItemPhoto;
    }

    public void setCategoryItemPhoto(String categoryItemPhoto) {
        this.categoryItemPhoto = categoryItemPhoto;
    }

    /**
     * The field note gives 0 or 1, but nothing here checks the range, and an unset value reads 0.
     */
    public int getCategoryItemIsdelete() {
        return categoryItemIsdelete;
    }

    public void setCategoryItemIsdelete(int categoryItemIsdelete) {
        this.categoryItemIsdelete = categoryItemIsdelete;
    }

    public String getCategorySpecName() {
        return categorySpecName;
    }

    public void setCategorySpecName(String categorySpecName) {
        this.categorySpecName = categorySpecName;
    }

    /**
     * Boxed Double that may be null, so callers doing arithmetic should check before unboxing.
     */
    public Double getCategoryItemRealprice() {
        return categoryItemRealprice;
    }

    public void setCategoryItemRealprice(Double categoryItemRealprice) {
        this.categoryItemRealprice = categoryItemRealprice;
    }

    /**
     * Same null rule as the current price. A pair such as 59.0 and 99.0 is stored as given, with
     * no ordering check.
     */
    public Double getCategoryItemOrigprice() {
        return categoryItemOrigprice;
    }

    public void setCategoryItemOrigprice(Double categoryItemOrigprice) {
        this.categoryItemOrigprice = categoryItemOrigprice;
    }

    /**
     * Integer flag like the delete marker; it reads 0 when never set.
     */
    public int getCategoryItemIspost() {
        return categoryItemIspost;
    }

    public void setCategoryItemIspost(int categoryItemIspost) {
        this.categoryItemIspost = categoryItemIspost;
    }
}
