/*
 * Plain holder of app setting values, with getters and setters and no logic. Each of the two
 * boolean flags has both an is-style and a get-style getter over one field.
 */
package com.telsanex.pinterclub.bean;

public class AppSettingRespon {

    /**
     * Unset strings stay null, so callers reading agreement or privacyPolic should expect that.
     */
    private String agreement;
    private boolean agreementShowonce;

    private String privacyPolic;
    private boolean articleShowonce;

    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String totalOrderNum;

    public String getTotalOrderNum() {
        return totalOrderNum;
    }

    public void setTotalOrderNum(String totalOrderNum) {
        this.totalOrderNum = totalOrderNum;
    }

    public String getAgreement() {
        return agreement;
    }

    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    /**
     * Reads the same field as getAgreementShowonce below, so both forms return identical values.
     */
    public boolean isAgreementShowonce() {
        return agreementShowonce;
    }

    public String getPrivacyPolic() {
        return privacyPolic;
    }

    public void setPrivacyPolic(String privacyPolic) {
        this.privacyPolic = privacyPolic;
    }

    public boolean getAgreementShowonce() {
        return agreementShowonce;
    }

    public void setAgreementShowonce(boolean agreementShowonce) {
        this.agreementShowonce = agreementShowonce;
    }

    public boolean getArticleShowonce() {
        return articleShowonce;
    }

    public void setArticleShowonce(boolean articleShowonce) {
        this.articleShowonce = articleShowonce;
    }

    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(String activityInfo) {
        this.activityInfo = activityInfo;
    }

    /**
     * Java lets the accessors above use these fields even though they are declared later.
     */
    private String customerService;
    private String aboutUs;
    private String activityInfo;
    /**
     * Mirrors getArticleShowonce above; both read articleShowonce.
     */
    public boolean isArticleShowonce() {
        return articleShowonce;
    }

    public boolean getShowProduct() {
        return showProduct;
    }

    public void setShowProduct(boolean showProduct) {
        this.showProduct = showProduct;
    }

    /**
     * Defaults to false until set, like the other boolean flags here.
     */
    private boolean showProduct;
}
