/*
 * Shows a saved order passed in through the "orderInfo" intent extra, lets the user change the
 * custom image, leave message and postal address, and then pays for it. Every edit is written back
 * into orderInfo, so the map posted to API.secondPayOrder carries what the screen shows. The
 * picked image is uploaded at once, and its server file name becomes orderInfo's "orderUserimage".
 * The pay button needs that value to be present. The server response then drives either an Alipay
 * payment on a background thread, whose result comes back through mHandler, or a WeChat pay
 * request built from the response fields.
 */
package com.telsanex.pinterclub;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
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
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SecondPayOrderActivity extends BaseActivity {

    private TextView orderNameText;
    private TextView orderNumText;
    private TextView orderOrigPriceText;
    private TextView orderPriceText;
    private TextView discountPriceText;
    private TextView orderLeaveMesgText;
    private RelativeLayout orderLeaveMesg;
    private TextView finishTimeText;
    private ImageView priviewImage;
    private LinearLayout reUploadImage;
    private RelativeLayout imagePicker;
    private LinearLayout payOrderButton;
    /**
     * Server file name of the current custom image. It starts empty, is seeded from orderInfo in
     * initView, and is replaced by each successful upload. It is sent as "oldfileName" with the
     * next upload.
     */
    private String fileName = "";
    private RelativeLayout addressLable;
    private RelativeLayout selectCoupon;
    private TextView addressText;
    private TextView selectCouponName;
    /**
     * Request code for the image picker, checked in onActivityResult.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * Order fields shared by the whole screen. initView reads them, the result callbacks and
     * uploadImage overwrite them, and the pay button posts the whole map.
     */
    Map<String,Object> orderInfo;
    private TextView orderRealPriceText;
    IWXAPI wechatapi;
    /**
     * Tags the Alipay result message so mHandler can tell it apart from others.
     */
    private static final int SDK_PAY_FLAG = 1;
    CustomDialog mDialog = null;

    /**
     * Created on the main thread, so results posted from the Alipay worker thread are handled on
     * the UI thread, where the dialog can be shown.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){

        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in the pay runnable.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultStatus = "您本次预定已支付成功，可在订单页查看当前定制进度";
                    }else{
                        resultStatus = "您已经取消支付";
                    }

                    // Any status other than the success code, including failures, shows the
                    // cancelled text. Pressing the button returns REFRESH_ORDER to the caller and
                    // closes this screen.
                    mDialog = new CustomDialog(SecondPayOrderActivity.this,"温馨提示", resultStatus,"返回", v -> {
                        Intent intent = new Intent();
                        intent.putExtra("result", "hahahah");
                        setResult(SystemConstant.REFRESH_ORDER, intent);
                        removeActivity();
                        mDialog.dismiss();
                    });
                    // The dialog can't be dismissed by Back or an outside touch, so the button is
                    // the only way to leave it.
                    mDialog.setCanotBackPress();
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    @Override
    protected int initLayoutId() {
        return R.layout.activity_payorder_second;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initView() {
        initHeadImage(R.drawable.dingdanxiangqing);

        initLeftImgHeadView(R.drawable.back_arr, v -> removeActivity());

        // Unchecked cast. The rest of initView dereferences orderInfo directly, so the launching
        // intent must supply this extra.
        orderInfo = (Map<String, Object>) getIntent().getSerializableExtra("orderInfo");

        orderNameText = findViewById(R.id.orderNameText);
        orderPriceText = findViewById(R.id.orderPriceText);
        discountPriceText = findViewById(R.id.discountPriceText);
        selectCoupon = findViewById(R.id.selectCoupon);

        // Hidden by default. It is shown only further down, when a discounted real price and a
        // coupon name both exist.
        selectCoupon.setVisibility(View.GONE);

        selectCouponName = findViewById(R.id.selectCouponName);

        finishTimeText = findViewById(R.id.finishTimeText);
        priviewImage = findViewById(R.id.priviewImage);
        reUploadImage = findViewById(R.id.reUploadImage);
        imagePicker = findViewById(R.id.imagePicker);
        orderNumText = findViewById(R.id.orderNumText);
        orderNumText.setText(orderInfo.get("orderNum")!=null?orderInfo.get("orderNum").toString():"");
        orderNameText.setText(orderInfo.get("categoryItemName")!=null?orderInfo.get("categoryItemName").toString():"");
        orderLeaveMesgText = findViewById(R.id.orderLeaveMesgText);
        orderRealPriceText = findViewById(R.id.orderRealPriceText);
        orderOrigPriceText = findViewById(R.id.orderOrigPriceText);
        orderLeaveMesg = findViewById(R.id.orderLeaveMesg);
        addressLable = findViewById(R.id.addressLable);
        addressText = findViewById(R.id.addressText);

        // orderPrice fills the bare, original and displayed price fields. The discount block below
        // may then overwrite the bare and displayed ones with orderRealprice.
        orderRealPriceText.setText(orderInfo.get("orderPrice")!=null?orderInfo.get("orderPrice").toString():"");

        orderPriceText.setText("¥ "+(orderInfo.get("orderPrice")!=null?orderInfo.get("orderPrice").toString():""));
        orderOrigPriceText.setText("¥ "+(orderInfo.get("orderPrice")!=null?orderInfo.get("orderPrice").toString():""));
        // Messages longer than 7 characters are cut to their first 7 characters plus "...". A
        // 10-character message shows as 7 characters followed by the dots.
        if(orderInfo.get("orderLeaveMsg")!=null&&!StringUtils.isEmpty(orderInfo.get("orderLeaveMsg").toString())){
            orderLeaveMesgText.setText(orderInfo.get("orderLeaveMsg")!=null?(orderInfo.get("orderLeaveMsg").toString().length()>7?
                    (orderInfo.get("orderLeaveMsg").toString().substring(0,7)+"..."):orderInfo.get("orderLeaveMsg").toString()):"");
        }

        // Opens LeaveMsgActivity with the full, untruncated message held in orderInfo. The edited
        // text comes back through onActivityResult.
        orderLeaveMesgText.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(SecondPayOrderActivity.this,LeaveMsgActivity.class);
            intent.putExtra("orderLeaveMsg",Util.getOrDefault(orderInfo, "orderLeaveMsg","")!=null?Util.getOrDefault(orderInfo, "orderLeaveMsg","").toString():"");
            startActivityForResult(intent,SystemConstant.LEAVE_MSG_CODE);
        });

        // Only runs when orderRealprice exists and is not the exact string "0". Inside, orderPrice
        // is parsed as a double too, so both must be numeric strings.
        if(orderInfo.get("orderRealprice")!=null&&!"0".equals(orderInfo.get("orderRealprice").toString())){
            if(orderInfo.get("couponName")!=null){
                selectCoupon.setVisibility(View.VISIBLE);
            }
            selectCouponName.setText((orderInfo.get("couponName")!=null?orderInfo.get("couponName").toString():""));
            // Discount equals the original price minus the real price. For example, 100 and 88.5
            // give 11.5, shown as "已优惠 ¥11.50". A zero or negative difference leaves the discount
            // label untouched.
            double youhuiPrice = Double.parseDouble(orderInfo.get("orderPrice").toString())-Double.parseDouble(orderInfo.get("orderRealprice").toString());
            if(youhuiPrice>0){
                discountPriceText.setVisibility(View.VISIBLE);
                discountPriceText.setText("已优惠 ¥"+String.format("%.2f", youhuiPrice));
            }
            orderPriceText.setText("¥ "+(orderInfo.get("orderRealprice").toString()));
            orderRealPriceText.setText(orderInfo.get("orderRealprice").toString());


        }
        // Shows a finish date two days from now. 1000*60*60*24*2 is 172,800,000 ms, which still
        // fits in an int before being added to the long timestamp.
        finishTimeText.setText(Util.DataConVert(String.valueOf(System.currentTimeMillis()+1000*60*60*24*2)));


        // An existing image swaps the picker for the preview and re-upload controls. The preview
        // is loaded from API.memberImgUrl plus the stored name with API.SUFFIX appended.
        if(orderInfo.get("orderUserimage")!=null&&!StringUtils.isEmpty(orderInfo.get("orderUserimage").toString())) {
            fileName = orderInfo.get("orderUserimage").toString();
            priviewImage.setVisibility(View.VISIBLE);
            reUploadImage.setVisibility(View.VISIBLE);
            imagePicker.setVisibility(View.GONE);
            Glide.with(this)
                    .load(API.memberImgUrl + Util.appendSuffix(orderInfo.get("orderUserimage").toString(),API.SUFFIX))
                    .centerCrop()
                    .into(priviewImage);
        }

        // Only a non-empty postAddress shows the address row. The row shows the name and phone,
        // not the address itself.
        if(orderInfo.get("postAddress")!=null&&!StringUtils.isEmpty(orderInfo.get("postAddress").toString())) {

            addressText.setText(orderInfo.get("postName")+"  "+orderInfo.get("postPhone"));
            addressLable.setVisibility(View.VISIBLE);
        }
        addressLable.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(SecondPayOrderActivity.this, EditAddressInfoActivity.class);
            Map<String, Object> map = new HashMap<>();
            map.put("postName", orderInfo.get("postName"));
            map.put("postPhone", orderInfo.get("postPhone"));
            map.put("postAddress", orderInfo.get("postAddress"));
            // Province, city and district are joined with "-", for example "A-B-C". A null part is
            // concatenated as the text "null".
            map.put("postDistrict", orderInfo.get("postProvience") + "-" + orderInfo.get("postCity") + "-" + orderInfo.get("postDistrict"));
            intent.putExtra("pageParams",(Serializable)map);
            // The edited address comes back through onActivityResult as the "addressInfo" extra.
            startActivityForResult(intent,SystemConstant.ADD_ADDRESS_CODE);
        });



        // Both the empty-state picker and the re-upload button open the same single-image picker.
        imagePicker.setOnClickListener(v -> initImagePicker());

        reUploadImage.setOnClickListener(v -> initImagePicker());


        payOrderButton = findViewById(R.id.payOrderButton);
        payOrderButton.setOnClickListener(v -> {
            // orderUserimage is set only after an upload succeeds. Paying while an upload is still
            // in progress, or after it failed, shows this toast.
            if(orderInfo.get("orderUserimage")==null||StringUtils.isEmpty(orderInfo.get("orderUserimage").toString())){

                showToast("请上传定制图片");
            }else{
                // The request body is the whole orderInfo map, including any message, address and
                // image edits made on this screen.
                OkHttpUtil mOkHttpUtil = new OkHttpUtil(SecondPayOrderActivity.this);
                mOkHttpUtil.post(API.secondPayOrder, orderInfo, new XbyOkhttpCallback<Map<String,String>>() {
                    @Override
                    public void onResponse(Map<String, String> map) {
                        // Pay type "1" selects Alipay. Any other value, including a missing one
                        // (default ""), takes the WeChat branch.
                        if("1".equals(Util.getOrDefault(orderInfo, "orderPaytype","").toString())){
                            // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                            // thread and hands its result map to mHandler.
                            Runnable payRunnable = () -> {
                                PayTask alipay = new PayTask(SecondPayOrderActivity.this);
                                Map<String,String> result = alipay.payV2(map.get("payString"),true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else{
                            // The request fields are copied from the server response. A missing
                            // key becomes an empty string rather than null.
                            wechatapi = WXAPIFactory.createWXAPI(SecondPayOrderActivity.this, SystemConstant.WECHAT_APP_ID);
                            // 用服务端返回的参数发起微信支付
                            PayReq request = new PayReq();
                            request.appId = Util.getOrDefault(map, "appid","");
                            request.partnerId = Util.getOrDefault(map, "partnerid","");
                            request.prepayId= Util.getOrDefault(map, "prepayid","");
                            request.nonceStr= Util.getOrDefault(map, "noncestr","");
                            request.timeStamp= Util.getOrDefault(map, "timestamp","");
                            request.packageValue = "Sign=WXPay";
                            request.sign= Util.getOrDefault(map, "sign","");
                            wechatapi.sendReq(request);
                            // The screen closes right after the request is sent. The WeChat result
                            // is not handled here.
                            removeActivity();
                        }

                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
            }
        });
    }


    @TargetApi(Build.VERSION_CODES.M)
    private void initImagePicker() {
        // Registers Glide as the picker's image loader before each launch.
        ISNav.getInstance().init((context, path, imageView) -> Glide.with(context).load(path).into(imageView));

        // Single selection with maxNum(1), and no earlier selection restored, so each launch
        // returns at most one path.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(false)//是否多选
                .rememberSelected(false)//是否还原上一次已选
                .btnBgColor(Color.GRAY)//拍照和确定按钮的颜色
                .btnTextColor(Color.BLUE)// 拍照和确定文字的颜色
                .statusBarColor(getResources().getColor(R.color.app_base_color))//状态栏的颜色
                .backResId(R.drawable.back_arr)// 返回箭头的资源id
                .title("图片")//标题
                .titleColor(Color.WHITE)//标题颜色
                .titleBgColor(getResources().getColor(R.color.app_base_color))//标题背景色
                .maxNum(1)//最多选择的个数
                .build();
        ISNav.getInstance().toListActivity(this, config, REQUEST_CODE);
    }


    // 选择图片、留言和地址的结果回调

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three result branches are independent ifs, so a result is checked against all of
        // them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                File file = null;
                // The loop leaves file set to the last path. With maxNum(1) that is the only
                // selected image. An empty list leaves file null.
                for (String path : pathList) {
                    file = new File(path);
                }
                // The local file is previewed before the upload finishes. uploadImage's failure
                // callback reverts these views.
                priviewImage.setVisibility(View.VISIBLE);
                reUploadImage.setVisibility(View.VISIBLE);
                imagePicker.setVisibility(View.GONE);
                Glide.with(this)
                        .load(file)
                        .centerCrop()
                        .into(priviewImage);

                uploadImage(file);
            }
        }

        // This branch matches on resultCode, not requestCode, so LeaveMsgActivity must return
        // LEAVE_MSG_CODE as its result code. The full message goes into orderInfo, and only the
        // display is truncated to 7 characters.
        if(resultCode==SystemConstant.LEAVE_MSG_CODE && data!=null && !StringUtils.isEmpty(data.getStringExtra("leaveMsgContent"))){
            String msg = data.getStringExtra("leaveMsgContent");
            orderInfo.put("orderLeaveMsg",msg);
            orderLeaveMesgText.setText(msg.length()>7?(msg.substring(0,7)+"..."):msg);
        }

        // Matched on resultCode as well. All six address fields are copied into orderInfo so the
        // next pay request and the next address edit both use them.
        if(resultCode==SystemConstant.ADD_ADDRESS_CODE && data!=null && data.getSerializableExtra("addressInfo")!=null){
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("addressInfo");
            orderInfo.put("postPhone",map.get("postPhone"));
            orderInfo.put("postAddress",map.get("postAddress"));
            orderInfo.put("postName",map.get("postName"));
            orderInfo.put("postProvience",map.get("postProvience"));
            orderInfo.put("postCity",map.get("postCity"));
            orderInfo.put("postDistrict",map.get("postDistrict"));

            addressText.setText(orderInfo.get("postName")+"  "+orderInfo.get("postPhone"));
        }

    }

    /**
     * Uploads one image as a form post. On success the server's returned name becomes both
     * fileName and orderInfo's "orderUserimage", which is what unlocks payment.
     */
    public void uploadImage(File file){
        Map<String,String>params = new HashMap<>();

        // The previous server file name, empty if none, is sent along with the new file.
        params.put("oldfileName",fileName);

        OkHttpUtil mOkHttpUtil = new OkHttpUtil(this);

        mOkHttpUtil.postForm(API.fileUpload,file,params, new XbyOkhttpCallback<String>() {
            @Override
            public void onResponse(String data) {
                fileName = data;
                orderInfo.put("orderUserimage",fileName);
            }

            @Override
            public void onFailure(String msg) {
                // A failed upload restores the empty-state picker. orderInfo keeps whatever image
                // name it had before.
                priviewImage.setVisibility(View.GONE);
                reUploadImage.setVisibility(View.GONE);
                imagePicker.setVisibility(View.VISIBLE);
            }
        });
    }
}
