/*
 * Shows the launch screen, fetches the app settings and stores them through the inherited
 * saveSpAppSetting, then opens MainActivity and removes itself from the application's activity
 * list. If the request fails, the text of the bundled app-setting.json file is stored instead, and
 * the same exit follows. getCurrentUser and initBannerData end the same way: one waits for the
 * current member to load, the other shows remote splash images and leaves after the last one. The
 * first flag keeps that banner exit from being scheduled more than once.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.AppSettingRespon;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.bean.SplashRespon;
import com.telsanex.pinterclub.tools.FileUtil;
import com.telsanex.pinterclub.tools.GlideImageLoader;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends XActivity {

    /**
     * Cleared the first time the last banner page is selected, so the delayed move to MainActivity
     * is posted only once even if that page is selected again.
     */
    public boolean first = true;
    public Banner splashBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashBanner = findViewById(R.id.splashBanner);

        // The settings request decides when the splash ends: both callbacks store settings, start
        // MainActivity and call removeActivity, so the splash stays up until the request finishes
        // either way.
        new OkHttpUtil(this).get(API.getAppSetting
                    , new XbyOkhttpCallback<AppSettingRespon>() {
                        @Override
                        public void onResponse(AppSettingRespon appSettingRespon) {
                            // Stored as Gson JSON under the appSetting key, the same slot that the
                            // failure path fills with file text.
                            saveSpAppSetting(appSettingRespon);
                            Intent intent = new Intent();
                            intent.setClass(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Unregisters this activity from the application's list kept by
                            // XActivity.
                            removeActivity();
                        }

                        @Override
                        public void onFailure(String msg) {
                            // fall back to the bundled settings and continue
                            String jsonstr = FileUtil.getJson("app-setting.json", SplashActivity.this);
                            // Uses the String overload, which stores the file text as it is,
                            // without parsing it.
                            saveSpAppSetting(jsonstr);
                            Intent intent = new Intent();
                            intent.setClass(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            removeActivity();
                        }
                    });
    }

    private void getCurrentUser() {
        // The member in the reply is not read; a reply only moves on to MainActivity, while a
        // failure leaves the splash showing.
        new OkHttpUtil(this).get(API.currentUser
                , new XbyOkhttpCallback<MemberRespon>() {
                    @Override
                    public void onResponse(MemberRespon memberRespon) {
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        removeActivity();
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
    }
    
    private void initBannerData() {
        new OkHttpUtil(this).get(API.splashList
                , new XbyOkhttpCallback<List<SplashRespon>>() {
                    @Override
                    public void onResponse(List<SplashRespon> splashs) {
                        // An empty list skips the banner and goes straight to MainActivity, as a
                        // failed request does below.
                        if(splashs.size() > 0) {
                            List<String> imageList = new ArrayList<>();
                            for(SplashRespon splash : splashs) {
                                // Each image URL is the API.splashImgUrl prefix followed by the
                                // image name from the response.
                                imageList.add(API.splashImgUrl + splash.getSplashImage());
                            }

                            splashBanner.setImages(imageList)
                                    .setImageLoader(new GlideImageLoader())
                                    .start();
                            splashBanner.start();
                            // With auto play stopped, pages change only when the user swipes, so
                            // the exit below waits for the user to reach the last image.
                            splashBanner.stopAutoPlay();
                            splashBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    // leave the splash shortly after the last image is shown
                                    if(i >= imageList.size() - 1 && first) {
                                        first = false;
                                        // A Handler built with no arguments uses the calling
                                        // thread's looper, here the main thread on which page
                                        // callbacks run.
                                        new Handler().postDelayed(()->{
                                            Intent intent = new Intent();
                                            intent.setClass(SplashActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            removeActivity();
                                        }, 1000);
                                    }

                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(SplashActivity.this, MainActivity.class);
                            startActivity(intent);
                            removeActivity();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        removeActivity();
                    }
                });
    }
}
