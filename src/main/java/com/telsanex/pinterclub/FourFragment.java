/*
 * Shows the account tab: the member's phone and displayed number, coupon and referral counts, and
 * entries for orders, coupons, sharing, support and update checks. initView only binds views and
 * listeners. initData reloads member info on every onResume, so logging in elsewhere and coming
 * back fills the header. With no stored member the info block is hidden, and each member-only
 * entry sends the user to LoginActivity instead.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.bean.CouponRespon;
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.tools.ShareDialog;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.util.List;

public class FourFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout myOrder,customerService,checkUpdate,loginHead;
    private LinearLayout shareFriendButton,myCouponBtn,memberInfoText;
    private TextView memberNameText,memberIdText,couponTotal,recommendTotal;
    /**
     * Set by initData from stored member info; the share action takes its member id from here.
     */
    private MemberRespon memberRespon;

    @Override
    public void initView(View v) {

        myOrder=v.findViewById(R.id.myOrder);
        customerService=v.findViewById(R.id.customerService);
        memberInfoText=v.findViewById(R.id.memberInfoText);
        checkUpdate=v.findViewById(R.id.checkUpdate);
        memberNameText=v.findViewById(R.id.memberNameText);
        memberIdText=v.findViewById(R.id.memberIdText);
        loginHead=v.findViewById(R.id.loginHead);
        couponTotal=v.findViewById(R.id.couponTotal);
        recommendTotal=v.findViewById(R.id.recommendTotal);
        shareFriendButton=v.findViewById(R.id.shareFriendButton);
        myCouponBtn=v.findViewById(R.id.myCouponBtn);
        loginHead.setOnClickListener(this);
        myOrder.setOnClickListener(this);
        customerService.setOnClickListener(this);
        checkUpdate.setOnClickListener(this);
        shareFriendButton.setOnClickListener(this);
        myCouponBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in initView lets the header follow logins and logouts that
        // happen in other screens.
        initData();
    }

    private void initData(){
        memberRespon=((XActivity) getActivity()).readSpMemberInfo();
        if (memberRespon!=null){
            memberInfoText.setVisibility(View.VISIBLE);
            // The phone number serves as the display name. A stored id of "42" shows as 135042,
            // and Integer.parseInt throws NumberFormatException if the id is not a whole number.
            memberNameText.setText(memberRespon.getMemberPhone());
            // displayed member number is the stored id offset by 135000
            memberIdText.setText((Integer.parseInt(memberRespon.getMemberId())+135000)+"");
            //优惠券
            OkHttpUtil mOkHttpUtil = new OkHttpUtil((XActivity) getActivity());
            // Coupons and the referral count are fetched as two independent GETs. Their failure
            // callbacks do nothing, so the labels keep whatever they showed before.
            mOkHttpUtil.get(API.allCouponList,
                    new XbyOkhttpCallback<List<CouponRespon>>(){
                        // Shows how many coupons came back, for example 3 for a three-item list,
                        // and 0 for an empty one.
                        @Override
                        public void onResponse(List<CouponRespon> result) {
                            // The count is written when coupons exist. With none, it goes back to
                            // the layout's own 0.
                            if(result.size()>0)
                                couponTotal.setText(""+result.size());
                            else
                                couponTotal.setText("0");
                        }
                        @Override
                        public void onFailure(String msg) {

                        }
                    });
            //查推荐总数
            OkHttpUtil mOkHttpUtil1 = new OkHttpUtil((XActivity) getActivity());
            mOkHttpUtil1.get(API.recommendNum,
                    new XbyOkhttpCallback<String>(){
                        @Override
                        public void onResponse(String result) {
                            // The server's string is shown as is, and an empty reply leaves the
                            // previous value.
                            if(!result.isEmpty())
                                recommendTotal.setText(result);
                        }
                        @Override
                        public void onFailure(String msg) {

                        }
                    });
        }else{
            // INVISIBLE keeps the block's space in the layout, so the header does not shift on
            // logout.
            memberInfoText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Member-only entries re-read stored member info at tap time rather than using the field,
        // so a logout since the last resume still routes to login.
        switch (v.getId()) {
            case R.id.loginHead: {
                // Tapping the header opens login only when no member is stored; for a member it
                // does nothing.
                if(((XActivity) getActivity()).readSpMemberInfo()==null){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
            }
            case R.id.aboutUs:
            case R.id.customerService: {
                Intent intent=new Intent();
                // Both entries open CustomerServiceActivity, with pageType kefu for the support
                // entry and aboutUs otherwise.
                intent.putExtra("pageType",v.getId()==R.id.customerService?"kefu":"aboutUs");
                intent.setClass(getActivity(), CustomerServiceActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.checkUpdate: {
                // Hands the update check to Bugly's Beta module.
                Beta.checkUpgrade(true,false);
                break;
            }
            case R.id.myOrder: {
                if(((XActivity) getActivity()).readSpMemberInfo()==null){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MyOrderActivity.class);
                    // Started for a result with request code SystemConstant.ACTIVITY_HOME.
                    startActivityForResult(intent,SystemConstant.ACTIVITY_HOME);
                }
                break;
            }
            case R.id.shareFriendButton: {
                if(((XActivity) getActivity()).readSpMemberInfo()==null){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    // The share dialog gets the same offset number as the header, computed from
                    // the field set at the last resume.
                    ShareDialog mShareDialog = new ShareDialog(getActivity(), (Integer.parseInt(memberRespon.getMemberId())+135000)+"");
                    mShareDialog.show();
                }
                break;
            }
            case R.id.myCouponBtn: {
                if(((XActivity) getActivity()).readSpMemberInfo()==null){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), MyCouponActivity.class);
                    // The coupon screen opens with couponPageType couponList and couponType -1.
                    intent.putExtra("couponPageType","couponList");
                    intent.putExtra("couponType","-1");
                    startActivity(intent);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.four_fragment;
    }
}
