/*
 * Shows one of several kinds of page in a WebView, chosen by the "pageType" intent extra. A run of
 * checks sets the header image and back button for that type, and for "activityInfo" adds a share
 * button that sends a user with no stored member to LoginActivity. The WebView is then configured.
 * Most types load HTML text from the app settings, or for "article" from the "article" extra,
 * behind a small style block, while "url" loads the address in the "url" extra and keeps link
 * clicks inside the view.
 */
package com.telsanex.pinterclub;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.tools.ShareDialog;

/**
 * 联系客服界面
 */
public class CustomerServiceActivity extends BaseActivity {
    private WebView customerServiceView;
    /**
     * Set only when the share button is pressed with a stored member.
     */
    private MemberRespon memberRespon;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_customer_service;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        // Every check reads the same extra, and a string equals at most one of these literals, so
        // at most one header branch runs.
        if (getIntent().getStringExtra("pageType").equals("kefu")) {
            initHeadImage(R.drawable.lianxikefu);
            initLeftImgHeadView(R.drawable.back_arr, v -> this.removeActivity());
        }
        if (getIntent().getStringExtra("pageType").equals("aboutUs")) {
            initHeadImage(R.drawable.guanyuwomen);
            initLeftImgHeadView(R.drawable.back_arr, v -> this.removeActivity());
        }
        if (getIntent().getStringExtra("pageType").equals("agreement")) {
            initHeadImage(R.drawable.yonghuxieyi);
            initLeftImgHeadView(R.drawable.back_arr, v -> this.removeActivity());
        }
        if (getIntent().getStringExtra("pageType").equals("privacyPolic")) {
            initHeadImage(R.drawable.yinsizhengce);
            initLeftImgHeadView(R.drawable.back_arr, v -> this.removeActivity());
        }
        // "url" pages reuse the customer service header image.
        if (getIntent().getStringExtra("pageType").equals("url")){
            initHeadImage(R.drawable.lianxikefu);
            initLeftImgHeadView(R.drawable.back_arr, v -> this.removeActivity());
        }
        if (getIntent().getStringExtra("pageType").equals("article")){
            initHeadImage(R.drawable.huodongxiangqing);
            initLeftImgHeadView(R.drawable.back_arr, v -> this.removeActivity());
        }
        if (getIntent().getStringExtra("pageType").equals("activityInfo")) {
            initHeadImage(R.drawable.huodongxiangqing);
            initLeftAndRightImgHeadView(R.drawable.back_arr, R.drawable.icon_feiji, v -> this.removeActivity(),view -> {
                // A null from readSpMemberInfo means no member is stored, so the login screen
                // opens instead of the share dialog.
                if (readSpMemberInfo()==null){
                    Intent intent =new Intent();
                    intent.setClass(this,LoginActivity.class);
                    startActivity(intent);
                }else {
                    memberRespon = readSpMemberInfo();
                    // The share code is the member id parsed as an integer plus 135000, turned
                    // back into a string, e.g. "42" gives "135042"; a non-numeric id makes
                    // parseInt throw NumberFormatException.
                    ShareDialog shareDialog = new ShareDialog(this,Integer.parseInt(memberRespon.getMemberId())+135000+"");
                    shareDialog.show();
                }
            });
        }
        customerServiceView = (WebView) findViewById(R.id.customerServiceView);
        WebSettings settings = customerServiceView.getSettings();
        // JavaScript and DOM storage are on; file access is allowed, but file URLs may not read
        // other files or other origins.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, where setMixedContentMode exists, lets an HTTPS page load some
            // HTTP content.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        customerServiceView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        customerServiceView.setHorizontalScrollBarEnabled(false);
        customerServiceView.setVerticalScrollBarEnabled(false);
        // The prepended style block makes every link black with no underline; the page body after
        // it is the customer service HTML from the app settings.
        if (getIntent().getStringExtra("pageType").equals("kefu"))
            customerServiceView.loadDataWithBaseURL(null, "<style type=\"text/css\">\n" +
                    "    a{\n" +
                    "        color: black;\n" +
                    "        text-decoration: none;\n" +
                    "    }\n" +
                    "</style>" + readSpAppSetting().getCustomerService(), "text/html", "utf-8", null);
        if (getIntent().getStringExtra("pageType").equals("aboutUs"))
            customerServiceView.loadDataWithBaseURL(null, "<style type=\"text/css\">\n" +
                    "    a{\n" +
                    "        color: black;\n" +
                    "        text-decoration: none;\n" +
                    "    }\n" +
                    "</style>" + readSpAppSetting().getAboutUs(), "text/html", "utf-8", null);
        if (getIntent().getStringExtra("pageType").equals("agreement"))
            customerServiceView.loadDataWithBaseURL(null, "<style type=\"text/css\">\n" +
                    "    a{\n" +
                    "        color: black;\n" +
                    "        text-decoration: none;\n" +
                    "    }\n" +
                    "</style>" + readSpAppSetting().getAgreement(), "text/html", "utf-8", null);
        if (getIntent().getStringExtra("pageType").equals("privacyPolic"))
            customerServiceView.loadDataWithBaseURL(null, "<style type=\"text/css\">\n" +
                    "    a{\n" +
                    "        color: black;\n" +
                    "        text-decoration: none;\n" +
                    "    }\n" +
                    "</style>" + readSpAppSetting().getPrivacyPolic(), "text/html", "utf-8", null);
        // Activity details come from the app settings, so every activityInfo page shows the same
        // stored HTML.
        if (getIntent().getStringExtra("pageType").equals("activityInfo"))
            customerServiceView.loadDataWithBaseURL(null, "<style type=\"text/css\">\n" +
                    "    a{\n" +
                    "        color: black;\n" +
                    "        text-decoration: none;\n" +
                    "    }\n" +
                    "</style>" + readSpAppSetting().getActivityInfo(), "text/html", "utf-8", null);
        if (getIntent().getStringExtra("pageType").equals("url")){
            // Wide viewport only for remote pages, so the page's own viewport tag decides its
            // width.
            settings.setUseWideViewPort(true);
            customerServiceView.loadUrl(getIntent().getStringExtra("url"));
            // Returning true after loading the URL in this same view keeps link clicks inside the
            // WebView instead of passing them to another app.
            customerServiceView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        view.loadUrl(request.getUrl().toString());
                    } else {
                        view.loadUrl(request.toString());
                    }
                    return true;
                }
            });
        }
        // Article HTML comes from the intent extra, not the app settings, with the same style
        // block in front.
        if (getIntent().getStringExtra("pageType").equals("article"))
            customerServiceView.loadDataWithBaseURL(null, "<style type=\"text/css\">\n" +
                    "    a{\n" +
                    "        color: black;\n" +
                    "        text-decoration: none;\n" +
                    "    }\n" +
                    "</style>" + getIntent().getStringExtra("article"), "text/html", "utf-8", null);
    }
}
