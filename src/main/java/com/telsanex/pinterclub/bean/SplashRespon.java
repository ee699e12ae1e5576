/*
 * Carries one splash screen entry: id, image, type, link, owning user, delete flag and creation
 * time. Accessors are plain reads and writes. The int fields default to 0 when unset, while
 * splashImage, splashUrl and splashCreatetime default to null, so callers must null-check those
 * three.
 */
package com.telsanex.pinterclub.bean;

public class SplashRespon {
    /**
     * 编号
     */
    private int splashId;

    /**
     * 		闪屏图片
     */
    private String splashImage;

    /**
     * No values for this type are defined in this class; it is a plain int that defaults to 0.
     */
    private int splashType;

    /**
     * 链接地址
     */
    private String splashUrl;

    /**
     * 所属用户
     */
    private int userId;

    /**
     * 是否删除
     */
    private int splashIsdelete;

    /**
     * 创建时间
     */
    private Long splashCreatetime;

    /**
     * Returns the raw id; 0 can mean either id 0 or never set, since the field is a primitive.
     */
    public int getSplashId() {
        return splashId;
    }

    public void setSplashId(int splashId) {
        this.splashId = splashId;
    }

    public String getSplashImage() {
        return splashImage;
    }

    public void setSplashImage(String splashImage) {
        this.splashImage = splashImage;
    }

    public int getSplashType() {
        return splashType;
    }

    public void setSplashType(int splashType) {
        this.splashType = splashType;
    }

    public String getSplashUrl() {
        return splashUrl;
    }

    public void setSplashUrl(String splashUrl) {
        this.splashUrl = splashUrl;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSplashIsdelete() {
        return splashIsdelete;
    }

    public void setSplashIsdelete(int splashIsdelete) {
        this.splashIsdelete = splashIsdelete;
    }

    /**
     * May be null because the field is a boxed Long.
     */
    public Long getSplashCreatetime() {
        return splashCreatetime;
    }

    public void setSplashCreatetime(Long splashCreatetime) {
        this.splashCreatetime = splashCreatetime;
    }
}
