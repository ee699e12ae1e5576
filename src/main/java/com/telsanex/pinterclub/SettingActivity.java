/*
 * Settings screen that shows the app version and cache size and sends every row click through one
 * onClick switch. The logout and account-cancel buttons are visible only while readSpMemberInfo
 * returns member data. Both end the same way: call removeALLActivity, clear the
 * "pinterClubMemberInfo" preferences, and start LoginActivity. Cancelling asks for confirmation
 * first.
 */
package com.telsanex.pinterclub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsanex.pinterclub.tools.CleanCacheManager;
import com.telsanex.pinterclub.tools.CustomDialog;
import com.telsanex.pinterclub.tools.Util;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout agreement;
    private RelativeLayout privacyPolic;
    private RelativeLayout aboutUs;
    private RelativeLayout feedBackUs;
    private TextView logoutBtn;
    private TextView versionCodeText;
    private TextView cacheNumText;
    private RelativeLayout clearCache;
    private TextView cancelBtn;
    /**
     * Held in a field so the cancel lambda can dismiss the dialog that contains it.
     */
    CustomDialog mDialog = null;

    @Override
    public void initView() {
        versionCodeText = findViewById(R.id.versionCodeText);
        versionCodeText.setText("当前版本：V"+ Util.getVersionName(this));
        cacheNumText = findViewById(R.id.cacheNumText);
        clearCache = findViewById(R.id.clearCache);
        agreement = findViewById(R.id.agreement);
        privacyPolic = findViewById(R.id.privacyPolic);
        aboutUs = findViewById(R.id.aboutUs);
        feedBackUs = findViewById(R.id.feedBackUs);
        logoutBtn = findViewById(R.id.logoutBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        clearCache.setOnClickListener(this);
        agreement.setOnClickListener(this);
        privacyPolic.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        feedBackUs.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // A null result means no stored member, so the account buttons are hidden.
        if(readSpMemberInfo()!=null){
            logoutBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
        }else{
            logoutBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // If reading the cache size throws, the stack trace is printed and the label keeps its
        // layout text.
        try {
            cacheNumText.setText(CleanCacheManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        initHeadImage(R.drawable.shezhi);

        initLeftImgHeadView(R.drawable.back_arr, v -> removeActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clearCache:
                // The label is set to "0K" directly instead of measuring the cache again.
                CleanCacheManager.clearAllCache(this);
                cacheNumText.setText("0K");
                Toast.makeText(this, "清除缓存成功", Toast.LENGTH_SHORT).show();
                break;
            // The agreement, privacy and about rows all open CustomerServiceActivity. Only the
            // "pageType" extra tells them apart.
            case R.id.agreement:
                Intent intent = new Intent();
                intent.putExtra("pageType","agreement");
                intent.setClass(this,CustomerServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.privacyPolic:
                Intent intent2 = new Intent();
                intent2.putExtra("pageType","privacyPolic");
                intent2.setClass(this,CustomerServiceActivity.class);
                startActivity(intent2);
                break;
            case R.id.aboutUs:
                Intent intent3 = new Intent();
                intent3.putExtra("pageType","aboutUs");
                intent3.setClass(this,CustomerServiceActivity.class);
                startActivity(intent3);
                break;
            case R.id.feedBackUs:
                // Feedback needs a logged-in member. Without stored member info the user is sent
                // to LoginActivity instead.
                if(readSpMemberInfo()== null) {
                    Intent intent5 = new Intent();
                    intent5.setClass(this, LoginActivity.class);
                    startActivity(intent5);
                }else{
                    Intent intent4 = new Intent();
                    intent4.setClass(this,FeedBackActivity.class);
                    startActivity(intent4);
                }
                break;
            case R.id.logoutBtn:
                // Other activities are removed first, then the stored member data is cleared with
                // commit(), which writes synchronously before LoginActivity starts.
                this.removeALLActivity();
                SharedPreferences sp = this.getSharedPreferences("pinterClubMemberInfo", Context.MODE_PRIVATE);
                if(sp != null){
                    sp.edit().clear().commit();
                }
                Intent intent1 = new Intent();
                intent1.setClass(this,LoginActivity.class);
                startActivity(intent1);
                break;
            case R.id.cancelBtn:
                // The confirm lambda repeats the logout steps, and the cancel lambda only
                // dismisses the dialog.
                mDialog = new CustomDialog(this,"温馨提示", "确认注销账号？",(v1) -> {
                    removeALLActivity();
                    SharedPreferences sp2 = getSharedPreferences("pinterClubMemberInfo", Context.MODE_PRIVATE);
                    if(sp2 != null){
                        sp2.edit().clear().commit();
                    }
                    Intent intent6 = new Intent();
                    intent6.setClass(this,LoginActivity.class);
                    startActivity(intent6);
                },(v2) -> {
                    mDialog.dismiss();
                },"确认","取消");
                // Back and outside touches are disabled, so the user must choose confirm or
                // cancel.
                mDialog.setCanotBackPress();
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                break;
        }
    }



    @Override
    public int initLayoutId() {
        return R.layout.activity_setting;
    }
}
