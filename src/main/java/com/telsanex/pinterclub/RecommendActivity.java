/*
 * Offers a referral code step after registration. When RecommendCodeEditText reports a complete
 * code, memberRecommend sends it to the recommend API. On success it starts MainActivity and
 * removes this screen. The skip button starts MainActivity but leaves this screen in place.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.widget.Button;

import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.tools.RecommendCodeEditText;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.util.HashMap;
import java.util.Map;

public class RecommendActivity extends BaseActivity {

    private RecommendCodeEditText recommendCodeEditText;
    private Button skipButton;

    @Override
    protected void initView() {
        initHeadImage(R.drawable.yonghudenglu);
        skipButton = (Button) findViewById(R.id.skipButton);
        skipButton.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(this,MainActivity.class);
            startActivity(intent);
        });
        recommendCodeEditText = (RecommendCodeEditText) findViewById(R.id.recommendCodeEdit);
        recommendCodeEditText.setOnInputListener(new RecommendCodeEditText.OnInputListener() {
            @Override
            public void onInput() {

            }

            @Override
            public void onSucess(String code) {
                // Runs for each completed code, so entering a code again sends another request.
                memberRecommend(code);
            }
        });

    }

    private void memberRecommend(String recommendCode) {
        Map<String,String> map = new HashMap<>();
        // The code is sent as the recommendCode parameter of a GET request. A failed request keeps
        // the user on this screen.
        map.put("recommendCode", recommendCode);
        OkHttpUtil okHttpUtil = new OkHttpUtil(this);
        okHttpUtil.get(API.recommend, map, new XbyOkhttpCallback<MemberRespon>() {
            @Override
            public void onResponse(MemberRespon obj) {
                Intent intent = new Intent();
                intent.setClass(RecommendActivity.this,MainActivity.class);
                startActivity(intent);
                removeActivity();
            }

            @Override
            public void onFailure(String responseContent) {
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_recommend;
    }
}
