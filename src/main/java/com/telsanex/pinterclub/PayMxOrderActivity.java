/*
 * Shows the details of one order that arrives in the intent as a map, and lets the user pick a
 * coupon, add a note and go on to checkout. initView reads the map, fills the views and sets the
 * click handlers, then calls initData, which fetches the usable coupons and preselects one through
 * showCoupon. The map orderInfo is shared by every step: the coupon choice and the note are
 * written into it, and the pay button hands it to the address screen. onActivityResult takes the
 * results from the coupon, note and address screens, and closes this screen once the address step
 * reports back.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.bumptech.glide.Glide;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.bean.CouponRespon;
import com.telsanex.pinterclub.tools.CustomDialog;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order confirmation screen; its layout comes from initLayoutId and its setup runs in initView.
 */
public class PayMxOrderActivity extends BaseActivity {


    private TextView productName;
    private TextView selectCouponName;
    private ImageView productImg;
    private TextView orderNameText;
    private TextView orderPriceText;
    private TextView discountRealText;
    private TextView orderRealPriceText;
    private TextView orderOrigPriceText;
    private TextView discountPriceText;
    private TextView finishTimeText;
    private RelativeLayout selectCoupon;
    private RelativeLayout orderLeaveMesg ;
    private LinearLayout payOrderButton;

    private static final int SDK_PAY_FLAG = 1;
    private static final int REQUEST_CODE = 200;
    private CustomDialog mDialog = null;
    private String orderNum;
    private String orderId;


    /**
     * Order data from the launching intent, keyed by strings; it is also changed here and passed
     * on to later screens.
     */
    private Map<String, Object> orderInfo;
    private TextView orderLeaveMesgText;




    @Override
    protected int initLayoutId() {
        return R.layout.activity_paymxorder;
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void initView() {
        initHeadImage(R.drawable.dingdanxiangqing);

        initLeftImgHeadView(R.drawable.back_arr, v -> removeActivity());

        // The map must hold productName, productItemName, productOrderPrice, productOrderOrigPrice
        // and productPhoto, because each is read with toString and a missing key fails at that
        // point.
        orderInfo = (Map<String, Object>) getIntent().getSerializableExtra("orderInfo");
        productName = (TextView) findViewById(R.id.productName);
        selectCouponName = (TextView)findViewById(R.id.selectCouponName);
        orderNameText = (TextView)findViewById(R.id.orderNameText);
        orderPriceText = (TextView)findViewById(R.id.orderPriceText);
        discountRealText = (TextView)findViewById(R.id.discountRealText);
        orderRealPriceText = (TextView)findViewById(R.id.orderRealPriceText);
        orderOrigPriceText = (TextView)findViewById(R.id.orderOrigPriceText);
        discountPriceText = (TextView) findViewById(R.id.discountPriceText);
        finishTimeText = (TextView) findViewById(R.id.finishTimeText);
        selectCoupon = (RelativeLayout) findViewById(R.id.selectCoupon);
        orderLeaveMesgText = (TextView)findViewById(R.id.orderLeaveMesgText);
        productName.setText(orderInfo.get("productName").toString());
        orderNameText.setText(orderInfo.get("productItemName").toString());
        orderPriceText.setText("¥ "+orderInfo.get("productOrderPrice").toString());
        orderOrigPriceText.setText("¥ "+orderInfo.get("productOrderOrigPrice").toString());
        // Starts as the undiscounted price, with no currency sign and no fixed decimals, until
        // showCoupon replaces it.
        orderRealPriceText.setText( orderInfo.get("productOrderPrice").toString());
        // The offset is 172,800,000 ms. The trailing L makes the last multiply run in long
        // arithmetic.
        finishTimeText.setText(Util.DataConVert(String.valueOf(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L)));//完成时间 = 当前时间+两天
        productImg = (ImageView) findViewById(R.id.productImg);
        Glide.with(this)
                .load(API.productImgUrl+ Util.appendSuffix(orderInfo.get("productPhoto").toString(),API.SUFFIX))
                .centerCrop()
                .into(productImg);
        orderLeaveMesg = findViewById(R.id.orderLeaveMesg);
        orderLeaveMesg.setOnClickListener(view->{
            Intent intent=new Intent();
            intent.setClass(this, LeaveMsgActivity.class);

            // Sends the note already stored in the map, or an empty string, so the note screen can
            // show what was entered before.
            intent.putExtra("orderLeaveMsg",Util.getOrDefault(orderInfo, "productOrderLeaveMsg","").toString());
            intent.putExtra("infoContentText","注：因为本商品是纯手工定制，没有现货库存，设计师会以您的实际需求现单现做，预计会在7天内发货，望您知晓。");

            startActivityForResult(intent,SystemConstant.LEAVE_MSG_CODE);

        });

        //初始化优惠券
        selectCoupon.setOnClickListener(view -> {
            if (readSpMemberInfo() == null) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, MyCouponActivity.class);
            intent.putExtra("couponPageType","selectCoupon");
            intent.putExtra("couponType","1");
            startActivityForResult(intent,SystemConstant.COUPON_SELECT_CODE);

        });
        // This must come after setOnClickListener, since setting a listener makes the view
        // clickable again. The row stays disabled unless initData finds at least one coupon.
        selectCoupon.setClickable(false);

        payOrderButton = findViewById(R.id.payOrderButton);
        payOrderButton.setOnClickListener(view->{

            // Checkout is blocked for users who are not logged in. They go to login and this
            // screen stays open.
            if (readSpMemberInfo() == null) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                return;
            }
            Intent intent=new Intent();
            intent.setClass(this, AddAddressActivity.class);

            // Copies the product photo under the key the address screen reads, so the whole order
            // travels as one map.
            orderInfo.put("productOrderUserimage",orderInfo.get("productPhoto").toString());

            // The cast works because the map was itself read back as a Serializable extra.
            intent.putExtra("orderInfo",(Serializable)orderInfo);
            startActivityForResult(intent,SystemConstant.ADD_ADDRESS_CODE);
        });


        initData();
    }


    /**
     * Requests coupons of type "1". An empty list or a failed request leaves the coupon row
     * disabled and the discount line as laid out.
     */
    private void initData( ) {
        Map<String,String> prams=new HashMap<>();
        prams.put("couponType","1");
        /*显示当前用户的可用优惠券*/
        new OkHttpUtil(this).get(API.couponListByType, prams, new XbyOkhttpCallback<List<CouponRespon>>() {
            @Override
            public void onResponse(List<CouponRespon> responses) {
                //有可用优惠券时默认显示列表中的最后一张
                if (responses.size() > 0) {
                    selectCoupon.setClickable(true);
                    showCoupon(responses.get(responses.size() - 1));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, so the child screen has to return the matching constant as its
        // result code.
        if(resultCode==SystemConstant.COUPON_SELECT_CODE&&data!=null){
            showCoupon((CouponRespon)data.getSerializableExtra("couponInfo"));
        }

        if(resultCode==SystemConstant.LEAVE_MSG_CODE&&data!=null){

            // An empty or missing note is ignored, so any earlier note in the map and on screen is
            // kept.
            if(!StringUtils.isEmpty(data.getStringExtra("leaveMsgContent")))
            {
                String leaveMsgContent=data.getStringExtra("leaveMsgContent");

                orderInfo.put("productOrderLeaveMsg",leaveMsgContent);
                // Shortens long notes for display, for example "abcdefghij" becomes "abcdefg...",
                // while the full text is stored in the map.
                orderLeaveMesgText.setText(leaveMsgContent.length()>7?leaveMsgContent.substring(0,7)+"...":leaveMsgContent);


            }

        }

        if(resultCode==SystemConstant.ADD_ADDRESS_CODE&&data!=null){


                // The order has moved on to the address step, so this screen is closed.
                removeActivity();

        }
    }

    /**
     * Works out the discount and the price to pay from productOrderPrice, which must be stored as
     * a Double or the cast throws.
     */
    private void showCoupon(CouponRespon couponRespon){
        if(couponRespon!=null){
            orderInfo.put("couponId", couponRespon.getCouponId());//只记录最后一次选择的优惠券
            selectCouponName.setText(couponRespon.getCouponName());
            double orderRealPrice = 0.0d;
            double prices = (Double) orderInfo.get("productOrderPrice");
            discountPriceText.setVisibility(View.VISIBLE);
            // Type 0 takes a fixed amount off. With price 100 and coupon 20, the price to pay is
            // 80.00.
            if (couponRespon.getCouponType() == 0) {
                orderRealPrice = (Double) orderInfo.get("productOrderPrice") - couponRespon.getCouponMoney();//费用=订单价格-优惠券相减

                if (orderRealPrice > 0.0d) {
                    discountPriceText.setText("- " + couponRespon.getCouponMoney());
                    discountRealText.setText("已优惠 ¥" + couponRespon.getCouponMoney());
                    orderRealPriceText.setText(String.format("%.2f", orderRealPrice));
                } else {
                    discountRealText.setText("已优惠 ¥" + prices);
                    discountPriceText.setText("- " + prices);
                    orderRealPriceText.setText("0.0");
                }
            } else {
                // Otherwise getCouponDiscount is a multiplier. With price 100 and 0.8, the
                // discount is 20.00 and the price to pay is 80.00.
                double preferentialPrice = prices - (prices * couponRespon.getCouponDiscount());
                discountPriceText.setText("- " + String.format("%.2f", preferentialPrice));
                discountRealText.setText("已优惠 ¥" + String.format("%.2f", preferentialPrice));
                orderRealPriceText.setText(String.format("%.2f", prices * couponRespon.getCouponDiscount()));
            }
        }else{
            // A null coupon hides the discount line. The other price texts and any coupon already
            // in the map stay as they are.
            discountPriceText.setVisibility(View.GONE);
        }
    }




}
