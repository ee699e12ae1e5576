/*
 * Holds a record with id, real name, nickname, age, introduction, head image string and creation
 * time, through plain getters and setters with no checks.
 */
package com.telsanex.pinterclub.bean;

public class PinterRespon {

    /**
     * 主键
     */
    private Long pinterId;

    /**
     * 姓名
     */
    private String pinterRealname;

    /**
     * 昵称
     */
    private String pinterNickname;

    /**
     * 年龄
     */
    private int pinterAge;

    /**
     * 画手介绍
     */
    private String pinterIntroduction;

    /**
     * 画手头像
     */
    private String pinterHeadimage;

    /**
     * 创建时间
     */
    private Long pinterCreatetime;

    /**
     * Boxed Long, null until set.
     */
    public Long getPinterId() {
        return pinterId;
    }

    public void setPinterId(Long pinterId) {
        this.pinterId = pinterId;
    }

    public String getPinterRealname() {
        return pinterRealname;
    }

    public void setPinterRealname(String pinterRealname) {
        this.pinterRealname = pinterRealname;
    }

    /**
     * Separate from the real name; setting one leaves the other unchanged.
     */
    public String getPinterNickname() {
        return pinterNickname;
    }

    public void setPinterNickname(String pinterNickname) {
        this.pinterNickname = pinterNickname;
    }

    /**
     * Primitive int, so an unset age reads 0; negative values are accepted as given.
     */
    public int getPinterAge() {
        return pinterAge;
    }

    public void setPinterAge(int pinterAge) {
        this.pinterAge = pinterAge;
    }

    /**
     * Introduction text is stored unchanged, with no length limit here.
     */
    public String getPinterIntroduction() {
        return pinterIntroduction;
    }

    public void setPinterIntroduction(String pinterIntroduction) {
        this.pinterIntroduction = pinterIntroduction;
    }

    /**
     * A string only; no image is loaded or checked.
     */
    public String getPinterHeadimage() {
        return pinterHeadimage;
    }

    public void setPinterHeadimage(String pinterHeadimage) {
        this.pinterHeadimage = pinterHeadimage;
    }

    /**
     * Boxed Long like the id, and unboxing a null throws NullPointerException.
     */
    public Long getPinterCreatetime() {
        return pinterCreatetime;
    }

    public void setPinterCreatetime(Long pinterCreatetime) {
        this.pinterCreatetime = pinterCreatetime;
    }
}
