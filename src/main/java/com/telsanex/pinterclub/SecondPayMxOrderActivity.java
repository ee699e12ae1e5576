/*
 * Shows the details of an existing order passed in through the launching intent and lets the user
 * pay for it by Alipay or WeChat. initView fills the views from the orderInfo map and wires three
 * clicks: editing the leave message, editing the address, and paying. The two edit screens return
 * through onActivityResult, which writes the new values back into orderInfo, so the pay request
 * sent later carries them. Alipay payment runs on a worker thread and posts its result to
 * mHandler, which shows a dialog and closes the screen; the WeChat path hands a request to the
 * WeChat app and closes at once.
 */
package com.telsanex.pinterclub;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.tools.CustomDialog;
import com.telsanex.pinterclub.tools.PayResult;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SecondPayMxOrderActivity extends BaseActivity {
    private TextView productName;
    private TextView orderNameText;
    /**
     * Order data read from the intent; onActivityResult updates it, and the pay click builds its
     * request from it.
     */
    Map<String, Object> orderInfo;
    private TextView orderPriceText;
    private TextView discountPriceText;
    private TextView finishTimeText;
    private ImageView priviewImage;
    private TextView orderNumText;
    private TextView orderLeaveMesgText;
    private RelativeLayout orderLeaveMesg;
    private LinearLayout payOrderButton;
    private RelativeLayout addressLable;
    private TextView addressText;
    private TextView orderOrigPriceText;
    private TextView orderRealPriceText;
    private RelativeLayout selectCoupon;
    private TextView selectCouponName;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void initView() {
        initHeadImage(R.drawable.dingdanxiangqing);
        initLeftImgHeadView(R.drawable.back_arr, view -> removeActivity());
        // Callers must put a map under "orderInfo"; every later read dereferences it without a
        // null check.
        orderInfo = (Map<String, Object>) getIntent().getSerializableExtra("orderInfo");
        productName = (TextView) findViewById(R.id.productName);
        orderNameText = (TextView) findViewById(R.id.orderNameText);
        orderPriceText = (TextView) findViewById(R.id.orderPriceText);
        discountPriceText = (TextView) findViewById(R.id.discountPriceText);
        selectCoupon = (RelativeLayout) findViewById(R.id.selectCoupon);
        // Stays hidden unless the order has a couponName and a nonzero orderRealprice.
        selectCoupon.setVisibility(View.GONE);
        selectCouponName = (TextView) findViewById(R.id.selectCouponName);
        finishTimeText = (TextView) findViewById(R.id.finishTimeText);
        priviewImage = (ImageView) findViewById(R.id.priviewImage);
        orderNumText = (TextView) findViewById(R.id.orderNumText);
        orderNumText.setText(orderInfo.get("orderNum") != null ? orderInfo.get("orderNum").toString() : "");
        productName.setText(Util.getOrDefault(orderInfo, "categoryName", "").toString());
        orderNameText.setText(orderInfo.get("categoryItemName") != null ? orderInfo.get("categoryItemName").toString() : "");
        orderLeaveMesgText = (TextView) findViewById(R.id.orderLeaveMesgText);
        orderRealPriceText = (TextView) findViewById(R.id.orderRealPriceText);
        orderOrigPriceText = (TextView) findViewById(R.id.orderOrigPriceText);
        orderLeaveMesg = (RelativeLayout) findViewById(R.id.orderLeaveMesg);
        addressLable = (RelativeLayout) findViewById(R.id.addressLable);
        addressText = (TextView) findViewById(R.id.addressText);
        orderRealPriceText.setText(orderInfo.get("orderPrice") != null ? orderInfo.get("orderPrice").toString() : "");
        // Both price labels start at the list price; lines below switch the payable price to
        // orderRealprice when one applies.
        orderPriceText.setText("¥ " + (orderInfo.get("orderPrice") != null ? orderInfo.get("orderPrice").toString() : ""));
        orderOrigPriceText.setText("¥ " + (orderInfo.get("orderPrice") != null ? orderInfo.get("orderPrice").toString() : ""));
        if (orderInfo.get("orderLeaveMsg") != null && !StringUtils.isEmpty(orderInfo.get("orderLeaveMsg").toString())) {
            // Messages longer than 7 characters are cut, e.g. a 10-character message shows its
            // first 7 plus "...".
            orderLeaveMesgText.setText(orderInfo.get("orderLeaveMsg") != null ? orderInfo.get("orderLeaveMsg").toString().length() > 7 ? orderInfo.get("orderLeaveMsg").toString().substring(0, 7) + "..." : orderInfo.get("orderLeaveMsg").toString() : "");
        }
        orderLeaveMesgText.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(SecondPayMxOrderActivity.this, LeaveMsgActivity.class);
            // The full message goes to the edit screen, not the truncated text shown here.
            intent.putExtra("orderLeaveMsg", Util.getOrDefault(orderInfo, "orderLeaveMsg", "").toString());
            intent.putExtra("infoContentText", "注：因为本商品是纯手工定制，没有现货库存，设计师会以您的实际需求现单现做，预计会在7天内发货，望您知晓。");
            startActivityForResult(intent, SystemConstant.LEAVE_MSG_CODE);
        });
        // A missing or "0" orderRealprice means no discounted price, so the list price stays
        // shown.
        if (orderInfo.get("orderRealprice") != null && !"0".equals(orderInfo.get("orderRealprice").toString())) {
            if (orderInfo.get("couponName") != null) {
                selectCoupon.setVisibility(View.VISIBLE);
            }
            selectCouponName.setText(orderInfo.get("couponName") != null ? orderInfo.get("couponName").toString() : "");
            // Parses both prices as doubles, e.g. orderPrice "100" and orderRealprice "80" give
            // 20.0, shown as "20.00".
            double discount = Double.parseDouble(orderInfo.get("orderPrice").toString()) - Double.parseDouble(orderInfo.get("orderRealprice").toString());
            if (discount > 0) {
                discountPriceText.setVisibility(View.VISIBLE);
                discountPriceText.setText("已优惠 ¥" + String.format("%.2f", discount));
            }
            orderPriceText.setText("¥ " + orderInfo.get("orderRealprice").toString());
            orderRealPriceText.setText(orderInfo.get("orderRealprice").toString());
        }
        // Estimated finish time is now plus two days, 172,800,000 ms, passed on as a decimal
        // string of milliseconds.
        finishTimeText.setText(Util.DataConVert(String.valueOf(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000)));
        if (orderInfo.get("orderUserimage") != null && !StringUtils.isEmpty(orderInfo.get("orderUserimage").toString())) {
            // Image URL is the product image base plus the stored name with API.SUFFIX appended.
            Glide.with(this).load(API.productImgUrl + Util.appendSuffix(orderInfo.get("orderUserimage").toString(), API.SUFFIX)).centerCrop().into(priviewImage);
        }
        if (orderInfo.get("postAddress") != null && !StringUtils.isEmpty(orderInfo.get("postAddress").toString())) {
            // The label shows only name and phone; the street address is used just to decide
            // visibility.
            addressText.setText(orderInfo.get("postName") + "  " + orderInfo.get("postPhone"));
            addressLable.setVisibility(View.VISIBLE);
        }
        addressLable.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setClass(SecondPayMxOrderActivity.this, EditAddressInfoActivity.class);
            Map<String, Object> params = new HashMap<>();
            params.put("postName", orderInfo.get("postName"));
            params.put("postPhone", orderInfo.get("postPhone"));
            params.put("postAddress", orderInfo.get("postAddress"));
            // Province, city and district are joined with "-" into one value; a missing part is
            // concatenated as "null".
            params.put("postDistrict", orderInfo.get("postProvience") + "-" + orderInfo.get("postCity") + "-" + orderInfo.get("postDistrict"));
            intent.putExtra("pageParams", (Serializable) params);
            startActivityForResult(intent, SystemConstant.ADD_ADDRESS_CODE);
        });

        payOrderButton = (LinearLayout) findViewById(R.id.payOrderButton);
        payOrderButton.setOnClickListener(view -> {
            Map<String, Object> orderSubmit = new HashMap<>();
            // Server field names differ from the local keys, e.g. categoryId is sent as productId.
            orderSubmit.put("productId", orderInfo.get("categoryId"));
            orderSubmit.put("productOrderNum", orderInfo.get("orderNum"));
            orderSubmit.put("productName", orderInfo.get("categoryName"));
            orderSubmit.put("productItemId", orderInfo.get("categoryItemId"));
            orderSubmit.put("productItemName", orderInfo.get("categoryItemName"));
            orderSubmit.put("productOrderPrice", orderInfo.get("orderPrice"));
            orderSubmit.put("orderPaytype", orderInfo.get("orderPaytype"));
            orderSubmit.put("productOrderUserimage", orderInfo.get("orderUserimage"));
            orderSubmit.put("productOrderLeaveMsg", orderInfo.get("orderLeaveMsg"));
            // Address values are read at click time, so edits made through onActivityResult are
            // included.
            for (String key : new String[]{"postName", "postPhone", "postProvience", "postCity", "postDistrict", "postAddress"})
                orderSubmit.put(key, orderInfo.get(key));
            new OkHttpUtil(SecondPayMxOrderActivity.this).post(API.secondPayMxOrder, orderSubmit, new XbyOkhttpCallback<Map<String, String>>() {
                @Override
                public void onResponse(Map<String, String> map) {
                    // Paytype "1" selects Alipay; any other value, including a missing one, goes
                    // to the WeChat branch.
                    if ("1".equals(Util.getOrDefault(orderInfo, "orderPaytype", "").toString())) {
                        final String aliResponse = map.get("payString");
                        //支付宝
                        Runnable payRunnable = () -> {
                            // payV2 blocks until the payment flow returns, which is why it runs on
                            // its own thread and hands its result to mHandler on the main thread.
                            PayTask alipay = new PayTask(SecondPayMxOrderActivity.this);
                            Map<String, String> result = alipay.payV2(aliResponse, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        // The API object is created on each WeChat payment and kept in wechatapi.
                        wechatapi = WXAPIFactory.createWXAPI(SecondPayMxOrderActivity.this, SystemConstant.WECHAT_APP_ID);
                        PayReq req = new PayReq();
                        req.appId = Util.getOrDefault(map, "appid", "");
                        req.partnerId = Util.getOrDefault(map, "partnerid", "");
                        req.prepayId = Util.getOrDefault(map, "prepayid", "");
                        req.nonceStr = Util.getOrDefault(map, "noncestr", "");
                        req.timeStamp = Util.getOrDefault(map, "timestamp", "");
                        // packageValue is a fixed literal; the other fields come from the server
                        // response, defaulting to empty strings.
                        req.packageValue = "Sign=WXPay";
                        req.sign = Util.getOrDefault(map, "sign", "");
                        wechatapi.sendReq(req);
                        // The screen closes right after the request is sent, so nothing here waits
                        // for the WeChat payment outcome.
                        removeActivity();
                    }
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        });
    }

    /**
     * Tags messages from the Alipay thread so handleMessage can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Kept as a field so the button listener can dismiss the same dialog it belongs to.
     */
    CustomDialog mDialog = null;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_PAY_FLAG: {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                String dialogMsg;
                // Every status other than "9000" takes the second message.
                if (TextUtils.equals(resultStatus, "9000")) {
                    dialogMsg = "支付成功";
                } else {
                    dialogMsg = "您已经取消支付";
                }
                // The button returns REFRESH_ORDER to the caller so it can reload its orders, then
                // closes this screen.
                mDialog = new CustomDialog(SecondPayMxOrderActivity.this, "温馨提示", dialogMsg, "返回", view -> {
                    Intent intent = new Intent();
                    intent.putExtra("result", "hahahah");
                    setResult(SystemConstant.REFRESH_ORDER, intent);
                    removeActivity();
                    mDialog.dismiss();
                });
                mDialog.setCanotBackPress();
                // Touches outside the dialog do not close it, leaving the button as the way out.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
                break;
            }
            default:
                break;
            }
        };
    };
    /**
     * Set only in the WeChat branch of the pay callback.
     */
    IWXAPI wechatapi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks resultCode against the same constants used as request codes, so the child screens
        // must return these values as their result codes.
        if (resultCode == SystemConstant.LEAVE_MSG_CODE && data != null) {
            if (!StringUtils.isEmpty(data.getStringExtra("leaveMsgContent"))) {
                String leaveMsgContent = data.getStringExtra("leaveMsgContent");
                // The full text is stored for submission while the view shows the shortened form.
                orderInfo.put("orderLeaveMsg", leaveMsgContent);
                orderLeaveMesgText.setText(leaveMsgContent.length() > 7 ? leaveMsgContent.substring(0, 7) + "..." : leaveMsgContent);
            }
        }
        if (resultCode == SystemConstant.ADD_ADDRESS_CODE && data != null) {
            if (data.getSerializableExtra("addressInfo") != null) {
                // Overwrites all six address fields, which both the next address edit and the pay
                // request read.
                Map<String, Object> addressInfo = (Map<String, Object>) data.getSerializableExtra("addressInfo");
                orderInfo.put("postPhone", addressInfo.get("postPhone"));
                orderInfo.put("postAddress", addressInfo.get("postAddress"));
                orderInfo.put("postName", addressInfo.get("postName"));
                orderInfo.put("postProvience", addressInfo.get("postProvience"));
                orderInfo.put("postCity", addressInfo.get("postCity"));
                orderInfo.put("postDistrict", addressInfo.get("postDistrict"));
                addressText.setText(orderInfo.get("postName") + "  " + orderInfo.get("postPhone"));
            }
        }
    }


    @Override
    protected int initLayoutId() {
        // Layout used by the base class to inflate this screen.
        return R.layout.activity_paymxorder_second;
    }
}
