/*
 * Shows a finished order passed in as the orderInfo extra, filling all text and the finish-image
 * banner once in initView with no network request. The click handlers capture that OrderBean. The
 * address row opens the address page, the more button returns to the main page for the order's
 * category, and cuiyixiaBtn downloads the finish images once storage permission is held. Optional
 * parts (the leave message, the address and express number, and the discount) are shown only when
 * their data is present.
 */
package com.telsanex.pinterclub;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.tools.DownloadImage;
import com.telsanex.pinterclub.tools.GlideImageLoader;
import com.telsanex.pinterclub.tools.Util;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单完成页
 */
public class MyMxOrderFinishActivity extends BaseActivity {

    private TextView categoryNameText;
    private TextView orderNameText;
    private TextView orderPriceText;
    private TextView createTimeText;
    private TextView finishText;
    private TextView finishTimeText;
    private TextView orderNumText;
    private LinearLayout cuiyixiaBtn;
    private ImageButton moreBtn;
    private TextView discountPriceText;
    private View descInfo;
    private TextView leaveWordText;
    private TextView expressNoText;
    private TextView addressText;
    private LinearLayout expressNoLable;
    private RelativeLayout addressLable;
    private Banner banner;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        initHeadImage(R.drawable.dingdanxiangqing);
        initLeftImgHeadView(R.drawable.back_arr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeActivity();
            }
        });

        categoryNameText = findViewById(R.id.categoryNameText);
        orderNameText = findViewById(R.id.orderNameText);
        orderPriceText = findViewById(R.id.orderPriceText);
        createTimeText = findViewById(R.id.createTimeText);
        finishText = findViewById(R.id.finishText);
        finishTimeText = findViewById(R.id.finishTimeText);
        orderNumText = findViewById(R.id.orderNumText);
        cuiyixiaBtn = findViewById(R.id.cuiyixiaBtn);
        moreBtn = findViewById(R.id.moreBtn);
        discountPriceText = findViewById(R.id.discountPriceText);
        descInfo = findViewById(R.id.descInfo);
        leaveWordText = findViewById(R.id.leaveWordText);
        expressNoText = findViewById(R.id.expressNoText);
        addressText = findViewById(R.id.addressText);
        expressNoLable = findViewById(R.id.expressNoLable);
        addressLable = findViewById(R.id.addressLable);
        banner = findViewById(R.id.orderUserImageBanner);

        // 圆角设置
        if (Build.VERSION.SDK_INT >= 21){
            // On API 21 and later, the banner is clipped to a rounded rectangle. The outline uses
            // the view's current width and height each time it is asked, with a corner radius of
            // 15 pixels.
            banner.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    outline.setRoundRect(0, 0, width, height, 15);
                }
            });
            banner.setClipToOutline(true); // 裁切
        }

        // The order comes only from the intent, and everything below reads this one OrderBean.
        final OrderBean orderInfo = (OrderBean) getIntent().getSerializableExtra("orderInfo");
        categoryNameText.setText(orderInfo.getCategoryName());
        orderNameText.setText(orderInfo.getCategoryItemName());
        orderPriceText.setText(String.valueOf(orderInfo.getOrderRealprice()));

        // 轮播图
         if (!StringUtils.isEmpty(orderInfo.getOrderFinishimage())){
             // 商品图
             List<String> images = new ArrayList<String>();
             // Finish images are stored as one comma-separated string. Each entry becomes
             // API.finishImgUrl plus the entry run through Util.appendSuffix with API.SUFFIX, so
             // "a,b" gives two banner images.
             String[] imgArr = orderInfo.getOrderFinishimage().split(",");
             for (String img : imgArr) {
                 images.add(API.finishImgUrl + Util.appendSuffix(img, API.SUFFIX));
             }

             banner.setImages(images).setImageLoader(new GlideImageLoader()).start();
             banner.start();
        }
        createTimeText.setText(Util.timeMillisDoDate(orderInfo.getOrderCreatetime(),"yyyy-MM-dd HH:mm:ss"));
        finishText.setText("完成时间：");
        finishTimeText.setText(Util.timeMillisDoDate(orderInfo.getOrderFinishtime(),"yyyy-MM-dd HH:mm:ss"));
        orderNumText.setText(orderInfo.getOrderNum());
        // The leave message stays hidden unless it is non-empty.
        if (!StringUtils.isEmpty(orderInfo.getOrderLeaveMsg())) {
            leaveWordText.setText(orderInfo.getOrderLeaveMsg());
            leaveWordText.setVisibility(View.VISIBLE);
        }
        // The address and express rows appear only when postAddress is set. The address row shows
        // the recipient's name and phone, not the address itself, and the express number is filled
        // in only when both the number and the company are set.
        if (!StringUtils.isEmpty(orderInfo.getPostAddress())) {
            addressText.setText(orderInfo.getPostName() + "  " + orderInfo.getPostPhone());
            addressLable.setVisibility(View.VISIBLE);
            expressNoLable.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(orderInfo.getExpressNo()) && !StringUtils.isEmpty(orderInfo.getExpressCompany())) {
                expressNoText.setText(orderInfo.getExpressNo() + " " + orderInfo.getExpressCompany());
            }
        }
        // The listener is set even when the row stays hidden. A tap passes the name, phone,
        // address and province-city-district as a Serializable map under pageParams.
        addressLable.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(MyMxOrderFinishActivity.this, AddressInfoActivity.class);
            Map<String, String> pageParams = new HashMap<>();
            pageParams.put("postName" , orderInfo.getPostName());
            pageParams.put("postPhone" , orderInfo.getPostPhone());
            pageParams.put("postAddress" , orderInfo.getPostAddress());
            pageParams.put("postDistrict" , orderInfo.getPostProvience() + "-" + orderInfo.getPostCity() + "-" + orderInfo.getPostDistrict());
            intent.putExtra("pageParams",  (Serializable) pageParams);
            startActivity(intent);
        });

        // The discount is price minus real price. It is shown only when both are positive and the
        // difference is positive, with two decimals: 100.0 and 88.5 give 已优惠 11.50.
        if (orderInfo.getOrderPrice() > 0.0 && orderInfo.getOrderRealprice() > 0.0) {
            double discountNum = orderInfo.getOrderPrice() - orderInfo.getOrderRealprice();
            if (discountNum > 0) {
                discountPriceText.setVisibility(View.VISIBLE);
                discountPriceText.setText("已优惠" + " " + String.format("%.2f", discountNum));
            }
        }
        // Opens MainActivity with the order's categoryId and closes this page.
        moreBtn.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(MyMxOrderFinishActivity.this, MainActivity.class);
            intent.putExtra("categoryId", orderInfo.getCategoryId());
            startActivity(intent);
            removeActivity();
        });
        cuiyixiaBtn.setOnClickListener(v -> {
            // On API 23 and later, a missing storage permission triggers a request with code 101,
            // and that tap ends without downloading. The download runs on a tap made once the
            // permission is held; below API 23 it runs at once.
            if(Build.VERSION.SDK_INT >= 23) {
                String[] mPermissionList = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for(String perm : mPermissionList) {
                    if(checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(mPermissionList , 101);
                        return;
                    }
                }
            }
            // Passes the whole comma-separated finish image string to DownloadImage.donwloadImg.
            DownloadImage.donwloadImg(MyMxOrderFinishActivity.this, orderInfo.getOrderFinishimage());
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_mxorderfinish;
    }

}
