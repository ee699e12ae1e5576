/*
 * Handles the reply to the SMS-code request sent from the login screen. On success it opens the
 * code-entry screen with the entered phone number, then closes the login screen. A failure is
 * ignored here.
 */
package com.telsanex.pinterclub;

import android.content.Intent;

import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

class SendSmsCallback extends XbyOkhttpCallback<MemberRespon> {
    final LoginActivity loginActivity;

    SendSmsCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResponse(MemberRespon memberRespon) {
        Intent intent = new Intent();
        // The number is read from the login field when the reply arrives, not when the request was
        // sent; the response body is not used.
        intent.putExtra("phone", loginActivity.userPhoneText.getText().toString());
        intent.setClass(loginActivity, PhoneCodeActivity.class);
        loginActivity.startActivity(intent);
        loginActivity.removeActivity();
    }

    @Override
    public void onFailure(String errorMessage) {

    }
}
