/*
 * Handles the SMS code step of phone login: it shows the target number in groups, runs a 60-second
 * countdown that locks the resend link, and resends the code on demand. When the PhoneCodeEditText
 * listener reports a finished code, userLogin posts the phone, code, channel and app version to
 * the login API and stores the returned member. It then routes a new registration to
 * RecommendActivity and otherwise leaves the login flow.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.tools.PhoneCodeEditText;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.util.HashMap;
import java.util.Map;

public class PhoneCodeActivity extends BaseActivity {

    private PhoneCodeEditText phoneCodeEdit;
    private TextView phoneNumberText;
    private TextView reSendMessage;
    /**
     * Shared between the first countdown and the resend callback, which restarts this same timer
     * after a successful send.
     */
    CountDownTimer timer;

    @Override
    protected void initView() {
        initHeadImage(R.drawable.yonghudenglu);
        final String phoneNum = getIntent().getStringExtra("phone");
        reSendMessage = (TextView) findViewById(R.id.reSendMessage);
        // Started at once, so the resend link is locked for the first 60 seconds. Ticks arrive
        // about every second and integer division truncates, so 59400 ms left shows as 59s.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                reSendMessage.setText(millisUntilFinished / 1000 + "s后重新发送");
                reSendMessage.setTextColor(getResources().getColor(R.color.text_gray));
                reSendMessage.setEnabled(false);
            }
            @Override
            public void onFinish() {
                reSendMessage.setText("未收到验证码？点此重新发送");
                reSendMessage.setTextColor(getResources().getColor(R.color.app_base_color));
                reSendMessage.setEnabled(true);
            }
        }.start();
        // Requests a new code for the same number. The countdown restarts only in onResponse, so
        // after a failed request the link stays enabled and can be tapped again.
        reSendMessage.setOnClickListener(v -> {
            Map<String, String> map = new HashMap<>();
            map.put("phone", phoneNum);
            new OkHttpUtil(PhoneCodeActivity.this).get(API.sendSms, map, new XbyOkhttpCallback<MemberRespon>() {
                @Override
                public void onResponse(MemberRespon obj) {
                    showToast("发送成功");
                    timer.start();
                }
                @Override
                public void onFailure(String responseContent) {

                }
            });
        });
        phoneNumberText = (TextView) findViewById(R.id.phoneNumberText);
        // Splits the number into 3-4-4 groups, so 12345678901 becomes 123  4567  8901. The phone
        // extra must have at least 11 characters, or substring throws.
        String phoneNumFormat = "短信验证码发送至" + "  " + phoneNum.substring(0, 3)+"  "+phoneNum.substring(3, 7)+ "  "+phoneNum.substring(7, 11);
        phoneNumberText.setText(phoneNumFormat);
        phoneCodeEdit = (PhoneCodeEditText) findViewById(R.id.phoneCodeEdit);
        phoneCodeEdit.setOnInputListener(new PhoneCodeEditText.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onSucess(String code) {
                // Login runs each time the input reports a complete code. onInput does nothing.
                userLogin(phoneNum,code);
            }
        });
    }

    private void userLogin(String phoneNum, String phoneCode) {
        Map<String,String> map = new HashMap<>();
        map.put("phone",phoneNum);
        map.put("smscode",phoneCode);
        map.put("channelname",getChannelName());
        map.put("version", Util.getVersionName(this));
        OkHttpUtil okHttpUtil = new OkHttpUtil(this);
        okHttpUtil.post(API.login, map, new XbyOkhttpCallback<MemberRespon>() {
            @Override
            public void onResponse(MemberRespon obj) {
                saveSpMemberInfo(obj);
                //判断是否需要注册，注册则前往填写邀请码
                if(obj.isRegister()){
                    Intent intent = new Intent();
                    intent.setClass(PhoneCodeActivity.this,RecommendActivity.class);
                    startActivity(intent);
                }else{
                    // A returning member with more than one activity open just closes this screen.
                    // Otherwise MainActivity is started.
                    if(getActivityNum()>1){
                        removeActivity();
                    }else{
                        Intent  intent = new Intent();
                        intent.setClass(PhoneCodeActivity.this,MainActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(String responseContent) {
            }
        });

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_phone_code;
    }

}
