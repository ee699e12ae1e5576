/*
 * Collects a recipient's name, phone, region and street address and writes them into the order map
 * passed in the intent under "orderInfo". It then submits that map to the server and starts an
 * Alipay or WeChat payment from the response. The save button checks the inputs and reveals the
 * payment panel, and each payment button calls initPay with its type code. For Alipay the blocking
 * SDK call runs on a worker thread, and its result comes back to the main thread through mHandler.
 * mHandler then shows a dialog that either opens the order list or returns with
 * SystemConstant.ADD_ADDRESS_CODE. The WeChat path hands a request to the WeChat SDK and closes
 * this screen at once.
 */
package com.telsanex.pinterclub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.alipay.sdk.app.PayTask;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.tools.CustomDialog;
import com.telsanex.pinterclub.tools.PayResult;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.util.Map;

public class AddAddressActivity extends BaseActivity {
    /**
     * Created with the activity but usable only after init(this) in initView. Its config and
     * listener are set again on every tap of the region field.
     */
    private CityPickerView mPicker=new CityPickerView();
    private ImageButton saveAddressButton;
    private EditText postNameText;
    private EditText postPhoneText;
    private EditText postAddressText;
    /**
     * orderId and orderNum are filled from the server response on the Alipay worker thread before
     * payV2 runs. The success dialog reads them later to build the OrderBean passed to
     * MyOrderActivity.
     */
    String orderId;
    String orderNum;
    TextView postDistrictText;
    private RelativeLayout payLayout;
    private LinearLayout alipayBtn;
    private LinearLayout wechatPayBtn;
    CustomDialog mDialog=null;
    IWXAPI wechatapi;
    /**
     * The "what" value that ties a payment result message to the case handled in mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The order map received from the previous screen. This activity adds address and payment-type
     * keys to it and posts the whole map as the request body, so the server gets both the caller's
     * keys and these.
     */
    Map<String,Object> orderInfo;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected void initView() {
        // The cast assumes the extra was stored as a Map, and the later put calls need that map to
        // accept writes.
        orderInfo=(Map<String, Object>)this.getIntent().getSerializableExtra("orderInfo");
        mPicker.init(this);
        initHeadImage(R.drawable.product_info);
        initLeftImgHeadView(R.drawable.back_arr,v -> removeActivity());
        saveAddressButton=(ImageButton) findViewById(R.id.saveAddressButton);
        postDistrictText=(TextView) findViewById(R.id.postDistrictText);
        postNameText=(EditText) findViewById(R.id.postNameText);
        postPhoneText=(EditText) findViewById(R.id.postPhoneText);
        postAddressText=(EditText) findViewById(R.id.postAddressText);
        alipayBtn=findViewById(R.id.alipayBtn);
        wechatPayBtn=findViewById(R.id.wechatPayBtn);
        payLayout=(RelativeLayout) findViewById(R.id.payLayout);
        // Tapping the panel background dismisses the payment choice without paying.
        payLayout.setOnClickListener(v -> payLayout.setVisibility(View.GONE));
        saveAddressButton.setOnClickListener(v -> {
            // Checks run in a fixed order (name, phone, region, address) and stop at the first
            // empty field, so only one prompt shows per tap.
            if(StringUtils.isEmpty(postNameText.getText().toString())){
                showToast("请输入收货人姓名");
                return;
            }
            if(StringUtils.isEmpty(postPhoneText.getText().toString())){
                showToast("请输入收货人手机号");
                return;
            }
            if(StringUtils.isEmpty(postDistrictText.getText().toString())){
                showToast("请选择所在区域");
                return;
            }
            if(StringUtils.isEmpty(postAddressText.getText().toString())){
                showToast("请输入详细地址");
                return;
            }
            // The picker writes the region as "province-city-district", so
            // "Guangdong-Shenzhen-Nanshan" splits into three parts for postProvience, postCity and
            // postDistrict. A shorter result leaves the later keys unset.
            String[] postAddress=postDistrictText.getText().toString().split("-");
            if(postAddress.length>0){
                orderInfo.put("postProvience",postAddress[0]);
            }
            if(postAddress.length>1){
                orderInfo.put("postCity",postAddress[1]);
            }
            if(postAddress.length>2){
                orderInfo.put("postDistrict",postAddress[2]);
            }
            orderInfo.put("postPhone",postPhoneText.getText().toString());
            orderInfo.put("postAddress",postAddressText.getText().toString());
            orderInfo.put("postName",postNameText.getText().toString());
            // Nothing is sent here; the request goes out only once a payment button is chosen.
            payLayout.setVisibility(View.VISIBLE);
        });
        alipayBtn.setOnClickListener(v -> initPay("1"));
        wechatPayBtn.setOnClickListener(v -> initPay("2"));
        postDistrictText.setOnClickListener(v -> {
            ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(postDistrictText.getWindowToken(), 0);
            CityConfig cityConfig = new CityConfig.Builder()
                    .title("选择城市")
                    .titleTextSize(18)
                    .titleTextColor("#585858")
                    .titleBackgroundColor("#E9E9E9")
                    .confirTextColor("#585858")
                    .confirmText("确定")
                    .confirmTextSize(16)
                    .cancelTextColor("#585858")
                    .cancelText("取消")
                    .cancelTextSize(16)
                    .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                    .showBackground(true)
                    .visibleItemsCount(7)
                    .provinceCyclic(true)
                    .cityCyclic(true)
                    .districtCyclic(true)
                    .drawShadows(false)
                    .setLineColor("#d5d5d5")
                    .setLineHeigh(2)
                    .setShowGAT(true)
                    .build();
            mPicker.setConfig(cityConfig);
            mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
                @Override
                public void onSelected(ProvinceBean pro, CityBean city, DistrictBean district) {
                    // Joins the three names with "-" in the form the save handler splits on.
                    postDistrictText.setText(pro.getName()+"-"+city.getName()+"-"+district.getName());
                }

                @Override
                public void onCancel() {
                    ToastUtils.showLongToast(AddAddressActivity.this, "已取消");
                }
            });
            mPicker.showCityPicker();
        });
    }
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        mDialog=new CustomDialog(AddAddressActivity.this,"温馨提示","您本次预定已支付成功，可在订单页查看当前定制进度",v-> {
                                Intent intent=new Intent();
                                intent.setClass(AddAddressActivity.this, MyOrderActivity.class);
                                OrderBean order=new OrderBean();
                                order.setOrderNum(orderNum);
                                // Falls back to "0" when no orderId came back from the server.
                                order.setOrderId(Long.parseLong(orderId!=null?orderId:"0"));
                                intent.putExtra("orderInfo",order);
                                startActivity(intent);

                                mDialog.dismiss();
                                removeActivity();
                        },v-> {
                                mDialog.dismiss();
                                Intent intent=new Intent();
                                // Reports SystemConstant.ADD_ADDRESS_CODE to the caller as the
                                // result code before closing.
                                setResult(SystemConstant.ADD_ADDRESS_CODE,intent);
                                removeActivity();
                        },"查看订单","返回");
                        // Back press and outside touches are disabled so the user must pick one of
                        // the two buttons.
                        mDialog.setCanotBackPress();
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.show();

                    } else {
                        // Any status other than "9000" gets the same cancelled message and the
                        // same return path.
                        mDialog=new CustomDialog(AddAddressActivity.this,"温馨提示","您已经取消支付","返回",v-> {
                                Intent intent=new Intent();
                                setResult(SystemConstant.ADD_ADDRESS_CODE,intent);
                                removeActivity();
                                mDialog.dismiss();
                        });
                        mDialog.setCanotBackPress();
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Picks the endpoint by whether the order map has a productId (API.payMxOrder) or not
     * (API.payOrder), then records the payment type in the map and posts it. The response carries
     * either Alipay's payString with orderId and orderNum, or the WeChat prepay fields.
     */
    private void initPay( String paymentType) {
        String url;
        if(orderInfo.get("productId")!=null){
            url=API.payMxOrder;
        }else{
            url=API.payOrder;
        }
        orderInfo.put("orderPaytype",paymentType);
        new OkHttpUtil(this).post(url
                ,orderInfo,new XbyOkhttpCallback<Map<String, String>>() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onResponse(Map<String, String> s) {
                // Reads the type back from orderInfo rather than from the parameter. "1" selects
                // the Alipay branch; anything else selects the WeChat branch.
                if("1".equals(Util.getOrDefault(orderInfo, "orderPaytype","").toString())) {
                    Runnable payRunnable = () -> {
                        orderId = s.get("orderId");
                        orderNum = s.get("orderNum");
                        PayTask alipay = new PayTask(AddAddressActivity.this);
                        // payV2 blocks until the Alipay flow finishes, which is why this runs on
                        // its own thread; true asks the SDK to show its loading indicator.
                        Map<String, String> result = alipay.payV2(s.get("payString"), true);
                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // Sending through mHandler moves the result back to the main thread.
                        mHandler.sendMessage(msg);
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }else{
                    wechatapi= WXAPIFactory.createWXAPI(AddAddressActivity.this, SystemConstant.WECHAT_APP_ID);
                    PayReq request = new PayReq();
                    // Missing response fields become empty strings rather than null.
                    request.appId = Util.getOrDefault(s, "appid","");
                    request.partnerId = Util.getOrDefault(s, "partnerid","");
                    request.prepayId= Util.getOrDefault(s, "prepayid","");
                    request.nonceStr= Util.getOrDefault(s, "noncestr","");
                    request.timeStamp= Util.getOrDefault(s, "timestamp","");
                    // A fixed value that the WeChat app-payment request expects.
                    request.packageValue = "Sign=WXPay";
                    request.sign= Util.getOrDefault(s, "sign","");
                    wechatapi.sendReq(request);
                    // The screen closes right after the request is handed to WeChat, without
                    // waiting for a payment result.
                    removeActivity();
                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });


    }

}
