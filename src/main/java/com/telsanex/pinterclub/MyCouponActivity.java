/*
 * Lists the member's coupons of one type in the refreshable list from BaseListActivity. Each
 * refresh clears the shown coupons, requests the type given in the couponType extra and appends
 * the response; loading more does nothing. CouponViewHolder shows a coupon either as an amount in
 * 元 or as a discount in 折. When the page is opened with couponPageType selectCoupon, tapping a
 * coupon returns it to the caller and closes the page; an empty result shows a view that opens the
 * share dialog.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.bean.CouponRespon;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.tools.ShareDialog;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的优惠券列表
 */

public class MyCouponActivity extends BaseListActivity<CouponRespon> {

    private LinearLayout emptyView;  // 空页面
    private String couponType;  // 所选优惠券类型
    private MemberRespon memberRespon;

    @Override
    public void initView() {
        super.initView();

        // The empty view reads member info on each tap and opens the share dialog with the member
        // id plus 135000, passed as text.
        emptyView = findViewById(R.id.emptyView);
        emptyView.setOnClickListener(v -> {
            memberRespon = readSpMemberInfo();
            new ShareDialog(this, "" + (Integer.parseInt(memberRespon.getMemberId()) + 135000)).show();
        });
        this.mRecyclerView.setLoadingBarColor(0xFFF33A36);

        initHeadImage(R.drawable.icon_mycoupon);
        // The left icon closes the page. The right icon opens CustomerServiceActivity with
        // pageType set to activityInfo.
        initLeftAndRightImgHeadView(R.drawable.back_arr, R.drawable.icon_shuoming, view -> removeActivity(), view -> {
            Intent intent = new Intent();
            intent.putExtra("pageType", "activityInfo");
            intent.setClass(MyCouponActivity.this, CustomerServiceActivity.class);
            startActivity(intent);
        });
    }

    @Override
    protected void onRefresh(ArrayList<CouponRespon> dataList) {
        // A non-empty list is cleared and redrawn before the request, so old coupons disappear
        // while the new ones load. A null or empty list goes straight to the request.
        if (null != dataList && dataList.size() != 0){
            dataList.clear();
            reloadData();
        }
        getCouponList(dataList);
    }

    @Override
    protected void onLoadMore(ArrayList<CouponRespon> dataList) {
        // The coupon list is not paged: the refresh already brought every coupon.
    }

    //加载优惠券列表
    private void getCouponList(final ArrayList<CouponRespon> dataList) {
        // The coupon type is read again from the intent on every request, so every refresh asks for
        // the same type.
        couponType = getIntent().getStringExtra("couponType");
        Map<String, String> map = new HashMap<>();
        map.put("couponType",couponType);
        OkHttpUtil util = new OkHttpUtil(this);
        util.get(API.couponListByType, map, new XbyOkhttpCallback<List<CouponRespon>>() {
            @Override
            public void onResponse(List<CouponRespon> couponList) {
                // The empty view's visibility depends only on the response size. The coupons are
                // then appended to the list the refresh passed in, and the list is redrawn.
                if (couponList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                dataList.addAll(couponList);
                reloadData();
            }
            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected BaseViewHolder<CouponRespon> getListItemViewHolder(View v) {
        return new CouponViewHolder(v);
    }

    private class CouponViewHolder extends BaseViewHolder<CouponRespon> {

        private LinearLayout couponBackground;
        private TextView couponTitleText;  // 优惠券名称
        private TextView couponNumText; // 优惠券金额或折扣
        private TextView couponTypeText;  // 单位：元/折
        private TextView couponDesc;  // 优惠券描述
        private TextView couponExperTime;  // 过期时间


        public CouponViewHolder(View v) {
            super(v);
            couponBackground = v.findViewById(R.id.couponBackground);
            couponTitleText = v.findViewById(R.id.couponTitleText);
            couponNumText = v.findViewById(R.id.couponNumText);
            couponTypeText = v.findViewById(R.id.couponTypeText);
            couponDesc = v.findViewById(R.id.couponDesc);
            couponExperTime = v.findViewById(R.id.couponExperTime);
        }

        @Override
        public void setData(final CouponRespon couponRespon) {
            couponTitleText.setText(couponRespon.getCouponName());
            couponDesc.setText(couponRespon.getCouponDesc());
            // The expiry time is formatted by Util.timeMillisDoDate with the yyyy-MM-dd HH:mm:ss
            // pattern.
            couponExperTime.setText(Util.timeMillisDoDate(couponRespon.getCouponExpertime(),"yyyy-MM-dd HH:mm:ss"));
            // Type 0 shows a money amount in 元 on the layout's background. Any other type shows a
            // discount in 折 on the discount background.
            if (couponRespon.getCouponType() == 0){  // 按金额优惠
                couponBackground.setBackgroundResource(R.color.app_base_color);
                couponNumText.setText(couponRespon.getCouponMoney().toString());
                couponTypeText.setText("元");
            } else {  // 按折扣优惠
                couponBackground.setBackgroundResource(R.drawable.icon_discountcoupon);
                // The rate is multiplied by ten for display, so a discount of 0.8 is shown as
                // eight 折.
                couponNumText.setText(String.valueOf(couponRespon.getCouponDiscount() * 10));  // 折扣率
                couponTypeText.setText("折");
            }
        }
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.coupon_item;
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void onItemClick(View view, int position, final CouponRespon couponRespon) {
        String couponPageType = getIntent().getStringExtra("couponPageType");
        if ("selectCoupon".equals(couponPageType)) {
            Intent intent = new Intent();
            intent.putExtra("couponInfo" , couponRespon);
            setResult(SystemConstant.COUPON_SELECT_CODE , intent);
            removeActivity();
        }
    }
}
