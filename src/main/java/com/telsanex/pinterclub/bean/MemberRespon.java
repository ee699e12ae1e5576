package com.telsanex.pinterclub.bean;

/**
 * The logged-in member. register is true on the first login, when the member is new.
 */
public class MemberRespon {

    /**
     * 会员编号
     */
    private String memberId;

    /**
     * 手机号
     */
    private String memberPhone;

    /**
     * 登录令牌
     */
    private String token;

    /**
     * 是否新注册
     */
    private boolean register;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }
}
