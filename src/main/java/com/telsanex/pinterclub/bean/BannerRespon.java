package com.telsanex.pinterclub.bean;

/**
 * A home carousel image; type 1 opens the category whose id is in bannerUrl.
 */
public class BannerRespon {

    /**
     * 轮播图片
     */
    private String bannerImage;

    /**
     * 类型 1 跳转分类
     */
    private int bannerType;

    /**
     * 链接（类型1为分类编号）
     */
    private String bannerUrl;

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }
}
