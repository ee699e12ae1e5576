/*
 * Shows one product order's details. initView binds the views and takes an OrderBean from the
 * "orderInfo" extra, whose id initData sends as "productOrderId" to API.mxorderInfoApi. The
 * MxOrderBean that comes back fills the screen and decides which optional rows appear and whether
 * cuiyixiaBtn gets a handler. hurryUp posts the same id to API.productHurryUp and swaps the button
 * for yicuigongText on success. The view fields are shared by both callbacks, so initView must
 * assign them first.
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
import com.telsanex.pinterclub.bean.MxOrderBean;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyOrderMxInfoActivity extends BaseActivity {
    /**
     * View fields set once in initView and written by initData's and hurryUp's callbacks.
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
        return R.layout.activity_mxorderinfo;
    }


    private View descInfo;

    private ImageView priviewImage;
    ImageView orderUserImage;
    TextView leaveWordText;


    /**
     * The callback in initData writes to every field looked up here, which is why initData is
     * called last.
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
        // Although typed OrderBean, only its order id is used, sent as the product order id below.
        final OrderBean orderParam = (OrderBean) getIntent().getSerializableExtra("orderInfo");
        initData(orderParam);
    }

    /**
     * Unlike the request in hurryUp, this one's response is a MxOrderBean, and every on-screen
     * value comes from it.
     */
    private void initData(final OrderBean orderParam) {


        Map<String, String> params = new HashMap<>();
        params.put("productOrderId", String.valueOf(orderParam.getOrderId()));
        OkHttpUtil httpUp = new OkHttpUtil(this);
        httpUp.get(API.mxorderInfoApi, params, new XbyOkhttpCallback<MxOrderBean>() {
            @Override
            public void onResponse(final MxOrderBean orderInfo) {
                categoryNameText.setText(orderInfo.getProductName());
                orderNameText.setText(orderInfo.getProductItemName());
                // String.valueOf prints the raw double, e.g. 59.0 as "59.0".
                orderPriceText.setText(String.valueOf(orderInfo.getProductOrderRealprice()));
                createTimeText.setText(Util.timeMillisDoDate(orderInfo.getProductOrderCreatetime(), "yyyy-MM-dd HH:mm:ss"));
                finishText.setText("预计完成：");
                // Estimated completion is shown as two days from now
                finishTimeText.setText(Util.timeMillisDoDate(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm:ss"));
                // Needs both prices above zero and a positive difference. For example, list 59.9
                // and real 49.9 differ by about 10.0, formatted as "10.00". A real price of 0
                // skips the label entirely.
                if(orderInfo.getProductOrderPrice() > 0.0 && orderInfo.getProductOrderRealprice() > 0.0) {
                    double discountPrice = orderInfo.getProductOrderPrice() - orderInfo.getProductOrderRealprice();
                    if(discountPrice > 0) {
                        discountPriceText.setVisibility(View.VISIBLE);
                        discountPriceText.setText("已优惠 " +  String.format("%.2f", discountPrice));
                    }
                }
                orderNumText.setText(orderInfo.getProductOrderNum());
                // Already hurried within the last day: hide the button
                if(orderInfo.getProductOrderHurrytime() != null && orderInfo.getProductOrderHurrytime() > 0L && System.currentTimeMillis() - orderInfo.getProductOrderHurrytime() < 24 * 60 * 60 * 1000) {
                    // Taken when the hurry time is non-null, positive and less than 86,400,000 ms
                    // (one day) in the past. For example, a hurry 30 hours ago is 108,000,000 ms
                    // old, so the else branch runs and the button stays usable.
                    cuiyixiaBtn.setVisibility(View.GONE);
                    yicuigongText.setVisibility(View.VISIBLE);
                } else {
                    // The handler uses the product order id from the response, not the one from
                    // the intent.
                    cuiyixiaBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hurryUp(orderInfo.getProductOrderId());
                        }
                    });
                }
                // Shown only when StringUtils.isEmpty reports the message as not empty.
                if(!StringUtils.isEmpty(orderInfo.getProductOrderLeaveMsg())) {
                    leaveWordText.setText(orderInfo.getProductOrderLeaveMsg());
                    leaveWordText.setVisibility(View.VISIBLE);
                }
                // Both the address row and the express row depend only on the post address being
                // non-empty. The row text is name and phone, not the address.
                if(!StringUtils.isEmpty(orderInfo.getPostAddress())) {
                    addressText.setText(orderInfo.getPostName() + "  " + orderInfo.getPostPhone());
                    addressLable.setVisibility(View.VISIBLE);
                    expressNoLable.setVisibility(View.VISIBLE);
                    // Without both number and company, the express row stays visible but keeps its
                    // layout text.
                    if(!StringUtils.isEmpty(orderInfo.getExpressNo()) && !StringUtils.isEmpty(orderInfo.getExpressCompany())) {
                        expressNoText.setText(orderInfo.getExpressNo() + " " + orderInfo.getExpressCompany());
                    }
                }
                // Attached even when the address row stayed hidden. It passes name, phone, address
                // and a hyphen-joined province-city-district string to AddressInfoActivity.
                addressLable.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(MyOrderMxInfoActivity.this, AddressInfoActivity.class);
                        Map<String, String> params = new HashMap<>();
                        params.put("postName", orderInfo.getPostName());
                        params.put("postPhone", orderInfo.getPostPhone());
                        params.put("postAddress", orderInfo.getPostAddress());
                        params.put("postDistrict", orderInfo.getPostProvience() + "-" + orderInfo.getPostCity() + "-" + orderInfo.getPostDistrict());
                        // The Serializable cast selects the putExtra(String, Serializable)
                        // overload for the HashMap.
                        intent.putExtra("pageParams", (Serializable) params);
                        MyOrderMxInfoActivity.this.startActivity(intent);
                    }
                });
                // Unlike the plain order screen, the image base here is API.productImgUrl.
                if(!StringUtils.isEmpty(orderInfo.getProductOrderUserimage())) {
                    Glide.with(MyOrderMxInfoActivity.this)
                            .load(API.productImgUrl
                                    + Util.appendSuffix(orderInfo.getProductOrderUserimage(), API.SUFFIX))
                            .centerCrop().into(orderUserImage);
                }
            }

            // On failure no view is updated and no click handler is set.
            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }

    /**
     * Sends the id under "productOrderId" to API.productHurryUp.
     */
    final void hurryUp(final long orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("productOrderId", String.valueOf(orderId));
        OkHttpUtil httpUp = new OkHttpUtil(this);
        httpUp.get(API.productHurryUp, params, new XbyOkhttpCallback<OrderBean>() {
            @Override
            public void onResponse(OrderBean result) {
                // Success is judged by the callback alone; the toast is followed by the same
                // button-to-text swap as a recent hurry in initData.
                showToast("已催工...");
                cuiyixiaBtn.setVisibility(View.GONE);
                yicuigongText.setVisibility(View.VISIBLE);
            }

            // Failure leaves the button and its handler in place for another try.
            @Override
            public void onFailure(String errorInfo) {
            }
        });
    }
}
