/*
 * Describes one product for display: id, name, photo, two prices, a sale count, a description, a
 * creation time, description image names and a list of ProductItemRespon variants. Every accessor
 * reads or assigns its field directly. Both list fields store and return the very ArrayList passed
 * in, so a caller that changes a list it got or gave changes this object too. Reference-typed
 * fields stay null until set, and callers must check them before use.
 */
package com.telsanex.pinterclub.bean;

import java.util.ArrayList;

public class ProductRespon {
    private Long productId;

    private String productName;

    private String productPhoto;

    private Double productRealprice;

    private Double productOrigprice;

    /**
     * Primitive int, so a product with no recorded sales reads as 0 rather than null.
     */
    private int productSalecount;

    /**
     * Null until setProductItemList is called; an empty list and a missing list are different
     * states here.
     */
    private ArrayList<ProductItemRespon> productItemList;

    private String productDesc;
    /**
     * Boxed Long, so getProductCreatetime returns null when no time was set; the unit is not fixed
     * by this class.
     */
    private Long productCreatetime;
    /**
     * Only strings are kept here; any URL must be built by the caller.
     */
    private ArrayList<String> productDescImgs;

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPhoto() {
        return productPhoto;
    }

    public void setProductPhoto(String productPhoto) {
        this.productPhoto = productPhoto;
    }

    public Double getProductRealprice() {
        return productRealprice;
    }

    public void setProductRealprice(Double productRealprice) {
        this.productRealprice = productRealprice;
    }

    public Double getProductOrigprice() {
        return productOrigprice;
    }

    public void setProductOrigprice(Double productOrigprice) {
        this.productOrigprice = productOrigprice;
    }

    public int getProductSalecount() {
        return productSalecount;
    }

    public void setProductSalecount(int productSalecount) {
        this.productSalecount = productSalecount;
    }

    public ArrayList<ProductItemRespon> getProductItemList() {
        return productItemList;
    }

    public void setProductItemList(ArrayList<ProductItemRespon> productItemList) {
        this.productItemList = productItemList;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public Long getProductCreatetime() {
        return productCreatetime;
    }

    public void setProductCreatetime(Long productCreatetime) {
        this.productCreatetime = productCreatetime;
    }

    public ArrayList<String> getProductDescImgs() {
        return productDescImgs;
    }

    public void setProductDescImgs(ArrayList<String> productDescImgs) {
        this.productDescImgs = productDescImgs;
    }
}
