/*
 * Plain holder of nine String fields for one product entry, with accessors that only read or write
 * them.
 */
package com.telsanex.pinterclub.examplebean;

public class ProductContentItem {

    /**
     * Each value, including prices and counts, is kept as a String, unlike the Double and int
     * fields of ProductItemRespon.
     */
    private String id;
    private String coloum;
    private String photo;
    /**
     * price and ini_price are text; a caller doing arithmetic must parse them and handle null or
     * non-numeric input itself.
     */
    private String price;
    private String ini_price;
    private String mr_orders;
    /**
     * del_status is a String here, so callers compare it as text rather than as the int used by
     * productItemIsdelete.
     */
    private String del_status;
    private String mobile_photo;
    private String ordernums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColoum() {
        return coloum;
    }

    public void setColoum(String coloum) {
        this.coloum = coloum;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIni_price() {
        return ini_price;
    }

    public void setIni_price(String ini_price) {
        this.ini_price = ini_price;
    }

    public String getMr_orders() {
        return mr_orders;
    }

    public void setMr_orders(String mr_orders) {
        this.mr_orders = mr_orders;
    }

    public String getDel_status() {
        return del_status;
    }

    public void setDel_status(String del_status) {
        this.del_status = del_status;
    }

    public String getMobile_photo() {
        return mobile_photo;
    }

    public void setMobile_photo(String mobile_photo) {
        this.mobile_photo = mobile_photo;
    }

    public String getOrdernums() {
        return ordernums;
    }

    public void setOrdernums(String ordernums) {
        this.ordernums = ordernums;
    }
}
