/*
 * Shows one order's details. initView binds the views and reads an OrderBean from the "orderInfo"
 * intent extra, then initData sends its id to API.orderInfoApi and fills the screen from the
 * OrderBean returned. That response decides which of the discount, leave message, address and
 * express rows appear, and whether cuiyixiaBtn gets a handler or is swapped for yicuigongText.
 * hurryUp makes the same swap once API.hurryUpApi succeeds.
 */
package com.telsanex.pinterclub;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.bumptech.glide.Glide;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyOrderInfoActivity extends BaseActivity {
    /**
     * View fields assigned in initView and written by both response callbacks; they are null until
     * initView runs.
     */
    TextView categoryNameText;
    TextView orderNameText;
    TextView orderPriceText;

    TextView createTimeText;
    TextView finishText;
    TextView finishTimeText;
    TextView orderNumText;
    LinearLayout cuiyixiaBtn;
    TextView yicuigongText;

    TextView discountPriceText;

    LinearLayout expressNoLable;
    TextView expressNoText;
    RelativeLayout addressLable;
    TextView addressText;


    @Override
    protected int initLayoutId() {
        return R.layout.activity_orderinfo;
    }


    private View descInfo;

    private ImageView priviewImage;
    ImageView orderUserImage;
    TextView leaveWordText;


    /**
     * All lookups come before initData because its callback writes into these fields.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        initHeadImage(R.drawable.dingdanxiangqing);
        initLeftImgHeadView(R.drawable.back_arr, new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeActivity();
            }
        });

        categoryNameText = (TextView) findViewById(R.id.categoryNameText);
        orderNameText = (TextView) findViewById(R.id.orderNameText);
        orderPriceText = (TextView) findViewById(R.id.orderPriceText);
        priviewImage = (ImageView) findViewById(R.id.priviewImage);
        orderUserImage = (ImageView) findViewById(R.id.orderUserImage);
        createTimeText = (TextView) findViewById(R.id.createTimeText);
        finishText = (TextView) findViewById(R.id.finishText);
        finishTimeText = (TextView) findViewById(R.id.finishTimeText);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        cuiyixiaBtn = (LinearLayout) findViewById(R.id.cuiyixiaBtn);
        yicuigongText = (TextView) findViewById(R.id.yicuigongText);
        discountPriceText = (TextView) findViewById(R.id.discountPriceText);
        leaveWordText = (TextView) findViewById(R.id.leaveWordText);
        descInfo = findViewById(R.id.descInfo);
        expressNoText = (TextView) findViewById(R.id.expressNoText);
        addressText  = (TextView) findViewById(R.id.addressText);
        expressNoLable = (LinearLayout) findViewById(R.id.expressNoLable);
        addressLable  = (RelativeLayout) findViewById(R.id.addressLable);
        // Only the order id is read from this extra; every displayed value comes from the server
        // response.
        final OrderBean orderParam = (OrderBean) getIntent().getSerializableExtra("orderInfo");
        initData(orderParam);
    }

    /**
     * Sends the order id as a GET parameter and fills the screen only inside onResponse.
     */
    private void initData(final OrderBean orderParam) {


        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderParam.getOrderId()));
        OkHttpUtil httpUp = new OkHttpUtil(this);
        httpUp.get(API.orderInfoApi, params, new XbyOkhttpCallback<OrderBean>() {
            @Override
            public void onResponse(final OrderBean orderInfo) {
                categoryNameText.setText(orderInfo.getCategoryName());
                orderNameText.setText(orderInfo.getCategoryItemName());
                // The real price goes through String.valueOf, so 80.5 shows as "80.5", not with
                // the two decimals the discount uses.
                orderPriceText.setText(String.valueOf(orderInfo.getOrderRealprice()));
                createTimeText.setText(Util.timeMillisDoDate(orderInfo.getOrderCreatetime(), "yyyy-MM-dd HH:mm:ss"));
                finishText.setText("预计完成：");
                // Estimated completion is shown as two days from now
                finishTimeText.setText(Util.timeMillisDoDate(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss"));
                // The discount label appears only when both prices are positive and the list price
                // is higher. For example, list 100.0 and real 80.0 give 20.0, shown as "20.00"
                // after the label. Equal prices leave the label as the layout sets it.
                if(orderInfo.getOrderPrice() > 0.0 && orderInfo.getOrderRealprice() > 0.0) {
                    double discountPrice = orderInfo.getOrderPrice() - orderInfo.getOrderRealprice();
                    if(discountPrice > 0) {
                        discountPriceText.setVisibility(View.VISIBLE);
                        discountPriceText.setText("已优惠 " +  String.format("%.2f", discountPrice));
                    }
                }
                orderNumText.setText(orderInfo.getOrderNum());
                // Already hurried within the last day: hide the button
                if(orderInfo.getOrderHurrytime() != null && orderInfo.getOrderHurrytime() > 0L && System.currentTimeMillis() - orderInfo.getOrderHurrytime() < 24 * 60 * 60 * 1000) {
                    // Reached only for a hurry time that is set, positive and under 86,400,000 ms
                    // old. The null check must come first because the value is unboxed in the
                    // comparisons. For example, a hurry 10 hours earlier is 36,000,000 ms old, so
                    // the button hides and gets no handler.
                    cuiyixiaBtn.setVisibility(View.GONE);
                    yicuigongText.setVisibility(View.VISIBLE);
                } else {
                    // Otherwise the button's handler passes the response's order id to hurryUp.
                    cuiyixiaBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hurryUp(orderInfo.getOrderId());
                        }
                    });
                }
                // Shown only for a non-empty message; otherwise the view keeps its layout
                // visibility.
                if(!StringUtils.isEmpty(orderInfo.getOrderLeaveMsg())) {
                    leaveWordText.setText(orderInfo.getOrderLeaveMsg());
                    leaveWordText.setVisibility(View.VISIBLE);
                }
                // A non-empty post address reveals both the address and express rows. The address
                // row shows name and phone separated by two spaces, not the address itself.
                if(!StringUtils.isEmpty(orderInfo.getPostAddress())) {
                    addressText.setText(orderInfo.getPostName() + "  " + orderInfo.getPostPhone());
                    addressLable.setVisibility(View.VISIBLE);
                    expressNoLable.setVisibility(View.VISIBLE);
                    // Written only when number and company are both present, joined by one space;
                    // otherwise the express row keeps its layout text.
                    if(!StringUtils.isEmpty(orderInfo.getExpressNo()) && !StringUtils.isEmpty(orderInfo.getExpressCompany())) {
                        expressNoText.setText(orderInfo.getExpressNo() + " " + orderInfo.getExpressCompany());
                    }
                }
                // This handler is attached whatever the address check found. It opens
                // AddressInfoActivity with the four post fields in a map under "pageParams", and
                // the district entry is joined as "province-city-district".
                addressLable.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MyOrderInfoActivity.this, AddressInfoActivity.class);
                        Map<String, String> params = new HashMap<>();
                        params.put("postName", orderInfo.getPostName());
                        params.put("postPhone", orderInfo.getPostPhone());
                        params.put("postAddress", orderInfo.getPostAddress());
                        params.put("postDistrict", orderInfo.getPostProvience() + "-" + orderInfo.getPostCity() + "-" + orderInfo.getPostDistrict());
                        intent.putExtra("pageParams", (Serializable)params);
                        MyOrderInfoActivity.this.startActivity(intent);
                    }
                });
                // Loads API.memberImgUrl plus the image name passed through Util.appendSuffix with
                // API.SUFFIX, center-cropped into orderUserImage.
                if(!StringUtils.isEmpty(orderInfo.getOrderUserimage())) {
                    Glide.with(MyOrderInfoActivity.this)
                            .load(API.memberImgUrl
                                    + Util.appendSuffix(orderInfo.getOrderUserimage(), API.SUFFIX))
                            .centerCrop().into(orderUserImage);
                }
            }

            // A failed request changes nothing, and cuiyixiaBtn gets no handler.
            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }

    /**
     * Reached only through the handler initData attaches when the order was not hurried within the
     * last day.
     */
    final void hurryUp(final long orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        OkHttpUtil httpUp = new OkHttpUtil(this);
        httpUp.get(API.hurryUpApi, params, new XbyOkhttpCallback<OrderBean>() {
            @Override
            public void onResponse(OrderBean result) {
                // The response body is not read. Success alone toasts and makes the same swap
                // initData applies for a recent hurry, so the button cannot be pressed again here.
                showToast("已催工...");
                cuiyixiaBtn.setVisibility(View.GONE);
                yicuigongText.setVisibility(View.VISIBLE);
            }

            // On failure the button stays visible with its handler, so it can be pressed again.
            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }
}
