/*
 * Login screen that takes a phone number, requires the privacy-agreement checkbox, and asks the
 * server to send an SMS code. A valid request hands off to SendSmsCallback, which opens the
 * code-entry screen. A linked row opens the privacy policy page instead.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.tools.RegUtils;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private LinearLayout readAgreementText;
    private ImageButton deleteBtn;
    private ImageButton loginButton;
    /**
     * Package-visible because SendSmsCallback reads the entered number from it after the request
     * returns.
     */
    EditText userPhoneText;
    private CheckBox checkRead;

    @Override
    protected void initView() {
        initHeadImage(R.drawable.yonghudenglu);
        readAgreementText = (LinearLayout) findViewById(R.id.readAgreementText);
        userPhoneText = (EditText)findViewById(R.id.userPhoneText);
        checkRead=(CheckBox)findViewById(R.id.checkRead);
        userPhoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher reads deleteBtn only when the text changes, so the button looked up
                // below is already assigned by then.
                if (editable.length() == 0) {
                    // The clear button is hidden while the box is empty and shown once there is
                    // any text.
                    deleteBtn.setVisibility(View.INVISIBLE);
                } else {
                    deleteBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        deleteBtn = findViewById(R.id.deleteBtn);
        deleteBtn.setOnClickListener(view -> {
            userPhoneText.setText("");
        });
        loginButton = findViewById(R.id.loginButton);
        loginButton.setOnClickListener(view -> {
            // The number must pass RegUtils.isPhoneNumber, then the checkbox must be ticked; each
            // failed check shows its own toast and sends nothing.
            if(!RegUtils.isPhoneNumber(userPhoneText.getText().toString())){
                showToast("请输入手机号");
                return;
            }
            if(!checkRead.isChecked()){
                showToast("请勾选同意隐私政策");
                return;
            }
            Map<String,String> params = new HashMap<>();
            params.put("phone",userPhoneText.getText().toString());
            // The phone number goes as a query parameter; success and failure are handled by
            // SendSmsCallback.
            new OkHttpUtil(LoginActivity.this).get(API.sendSms,params,new SendSmsCallback(LoginActivity.this));
        });
        readAgreementText.setOnClickListener(view -> {
            //跳转到阅读隐私政策和协议
            Intent intent = new Intent();
            // CustomerServiceActivity picks its content from "pageType"; "privacyPolic" selects
            // the privacy policy page.
            intent.putExtra("pageType", "privacyPolic");
            intent.setClass(LoginActivity.this, CustomerServiceActivity.class);
            LoginActivity.this.startActivity(intent);
        });
    }
    
    @Override
    protected int initLayoutId() {
        return 	R.layout.activity_login;
    }


}
