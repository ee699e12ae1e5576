/*
 * Holds one purchasable variant of a product: its id, name, photo, spec name, two prices and two
 * int flags. Each getter and setter only reads or writes its field, with no checks. Instances are
 * collected in the productItemList of ProductRespon. Boxed fields start as null until set, while
 * the int flags start at 0.
 */
package com.telsanex.pinterclub.bean;

public class ProductItemRespon {
    private Long productItemId;
    private String productItemName;
    private String productItemPhoto;
    /**
     * Primitive int, so an item whose flag was never set reads as 0, not null.
     */
    private int productItemIsdelete;
    private String productSpecName;
    /**
     * Boxed Double, so the getter returns null when no price was set; unboxing that into a double
     * throws NullPointerException.
     */
    private Double productItemRealprice;
    private Double productItemOrigprice;
    /**
     * Same int default as productItemIsdelete: an unset value is 0.
     */
    private int productItemIspost;
    public Long getProductItemId() {
        return productItemId;
    }

    public void setProductItemId(Long productItemId) {
        this.productItemId = productItemId;
    }

    public String getProductItemName() {
        return productItemName;
    }

    public void setProductItemName(String productItemName) {
        this.productItemName = productItemName;
    }

    public String getProductItemPhoto() {
        return productItemPhoto;
    }

    public void setProductItemPhoto(String productItemPhoto) {
        this.productItemPhoto = productItemPhoto;
    }

    public int getProductItemIsdelete() {
        return productItemIsdelete;
    }

    public void setProductItemIsdelete(int productItemIsdelete) {
        this.productItemIsdelete = productItemIsdelete;
    }

    public String getProductSpecName() {
        return productSpecName;
    }

    public void setProductSpecName(String productSpecName) {
        this.productSpecName = productSpecName;
    }

    public Double getProductItemRealprice() {
        return productItemRealprice;
    }

    public void setProductItemRealprice(Double productItemRealprice) {
        this.productItemRealprice = productItemRealprice;
    }

    public Double getProductItemOrigprice() {
        return productItemOrigprice;
    }

    public void setProductItemOrigprice(Double productItemOrigprice) {
        this.productItemOrigprice = productItemOrigprice;
    }

    public int getProductItemIspost() {
        return productItemIspost;
    }

    public void setProductItemIspost(int productItemIspost) {
        this.productItemIspost = productItemIspost;
    }
}
