/*
 * Shows one finished order, received as the OrderBean in the "orderInfo" extra, on a read-only
 * detail page. initView fills the text fields, builds a rounded image banner from the
 * comma-separated finish image names, and shows the leave-message, address, express and discount
 * rows only when their data is present. It then wires four buttons: open the address detail,
 * browse more of the same category (which closes this page), share, and download the finish images
 * after checking storage permission.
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
import com.telsanex.pinterclub.bean.MemberRespon;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.tools.DownloadImage;
import com.telsanex.pinterclub.tools.GlideImageLoader;
import com.telsanex.pinterclub.tools.ShareDialog;
import com.telsanex.pinterclub.tools.Util;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderFinishActivity extends BaseActivity {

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
   private ImageButton shareMyOrderBtn;
   private View descInfo;
   private TextView leaveWordText;
   private TextView expressNoText;
   private TextView addressText;
   private RelativeLayout addressLable;
   private LinearLayout expressNoLable;
   private Banner banner;

   @TargetApi(Build.VERSION_CODES.LOLLIPOP)
   @Override
   protected void initView() {
      initHeadImage(R.drawable.dingdanxiangqing);
      initLeftImgHeadView(R.drawable.back_arr, (v)->this.removeActivity());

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
      shareMyOrderBtn = findViewById(R.id.shareMyOrderBtn);
      descInfo = findViewById(R.id.descInfo);
      leaveWordText = findViewById(R.id.leaveWordText);
      expressNoText = findViewById(R.id.expressNoText);
      addressText = findViewById(R.id.addressText);
      expressNoLable = findViewById(R.id.expressNoLable);
      addressLable = findViewById(R.id.addressLable);
      banner = findViewById(R.id.priviewImageBanner);
      //banner的圆角效果，只有在5.0手机上才支持
      if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
         banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
               // The outline is rebuilt from the banner's current size with a 15-pixel corner
               // radius, so it follows layout changes.
               outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
            }
         });
         banner.setClipToOutline(true);
      }

      // Everything below reads from this bean. It is the object the order list put under the
      // "orderInfo" extra.
      OrderBean resultBean = (OrderBean)getIntent().getSerializableExtra("orderInfo");
      categoryNameText.setText(resultBean.getCategoryName());
      orderNameText.setText(resultBean.getCategoryItemName());
      orderPriceText.setText(String.valueOf(resultBean.getOrderRealprice()));
      // The banner is filled only when finish images exist. Otherwise it is left without images.
      if(!StringUtils.isEmpty(resultBean.getOrderFinishimage())) {
         //轮播图
         List<String> imageNetList = new ArrayList<>();
         // The finish image field is a comma-separated list of names. For example, "a,b" becomes
         // two URLs: finishImgUrl plus appendSuffix("a", SUFFIX), and the same for "b".
         String[] pathArr = resultBean.getOrderFinishimage().split(",");
         for(String imgName : pathArr){
            imageNetList.add(API.finishImgUrl+ Util.appendSuffix(imgName,API.SUFFIX));
         }
         banner.setImages(imageNetList)
               .setImageLoader(new GlideImageLoader())
               .start();
         banner.start();
      }

      // Both times are epoch milliseconds, formatted down to the second.
      createTimeText.setText(Util.timeMillisDoDate(resultBean.getOrderCreatetime(),"yyyy-MM-dd HH:mm:ss"));
      finishText.setText("完成时间：");
      finishTimeText.setText(Util.timeMillisDoDate(resultBean.getOrderFinishtime(),"yyyy-MM-dd HH:mm:ss"));
      orderNumText.setText(resultBean.getOrderNum());
      // The leave-message row is made visible only when the order has a message.
      if(!StringUtils.isEmpty(resultBean.getOrderLeaveMsg())){
         leaveWordText.setText(resultBean.getOrderLeaveMsg());
         leaveWordText.setVisibility(View.VISIBLE);
      }
      // The address and express rows are revealed only when a postal address exists. The address
      // row shows the recipient name and phone, not the address itself.
      if(!StringUtils.isEmpty(resultBean.getPostAddress())){
         addressText.setText(resultBean.getPostName() + "  " + resultBean.getPostPhone());
         addressLable.setVisibility(View.VISIBLE);
         expressNoLable.setVisibility(View.VISIBLE);
         // Express text is filled only when both the tracking number and the carrier are present.
         // Otherwise the row is visible but left unchanged.
         if(!StringUtils.isEmpty(resultBean.getExpressNo())&&!StringUtils.isEmpty(resultBean.getExpressCompany())){
            expressNoText.setText(resultBean.getExpressNo()+" "+resultBean.getExpressCompany());
         }
      }
      // Province, city and district are joined with "-" into one postDistrict value for the
      // address screen, which reads the map from the "pageParams" extra.
      addressLable.setOnClickListener((v)->{
         Intent intent = new Intent();
         intent.setClass(this,AddressInfoActivity.class);
         Map<String,String> pageParams = new HashMap<>();
         pageParams.put("postName",resultBean.getPostName());
         pageParams.put("postPhone",resultBean.getPostPhone());
         pageParams.put("postAddress",resultBean.getPostAddress());
         pageParams.put("postDistrict",resultBean.getPostProvience() + "-" + resultBean.getPostCity()
                 + "-" + resultBean.getPostDistrict());
         intent.putExtra("pageParams",(Serializable)pageParams);
         startActivity(intent);
      });
      //显示优惠金额
      if( (resultBean.getOrderPrice()>0)&&(resultBean.getOrderRealprice()>0) ){
         // The discount is shown only when both prices are positive and the list price is higher.
         // For example, 120.00 and 99.50 give a difference of 20.50, shown as "已优惠 20.50" with two
         // decimals.
         double difference = resultBean.getOrderPrice()-resultBean.getOrderRealprice();
         if(difference>0) {
            discountPriceText.setVisibility(View.VISIBLE);
            discountPriceText.setText("已优惠 " + String.format("%.2f", difference));
         }
      }
      // Opens the product list for this order's category and finishes this page, so Back does not
      // return here.
      moreBtn.setOnClickListener((v)->{
         Intent intent = new Intent();
         intent.setClass(this,ProductActivity.class);
         intent.putExtra("categoryId",resultBean.getCategoryId());
         startActivity(intent);
         //当前订单页退出
         removeActivity();
      });

      //分享功能
      shareMyOrderBtn.setOnClickListener((v)->{
         // The share dialog gets a value derived from the stored member id plus a fixed offset, a
         // background drawable, and the first finish image name. That name is the text before the
         // first comma.
         MemberRespon memberInfo = readSpMemberInfo();
         ShareDialog shareDialog = new ShareDialog(this, "" + (Integer.parseInt(memberInfo.getMemberId())+ 135000)
                 ,R.drawable.order_share_bg,resultBean.getOrderFinishimage().split(",")[0]);
         shareDialog.show();
      });

      // Saving the finish images needs external storage write permission on Android 6.0 and later.
      // Earlier versions grant it at install time.
      cuiyixiaBtn.setOnClickListener((v)->{
         //先进行权限申请~~
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String str : permissions) {
               if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                  // When permission is missing, it is requested with code 101 and this tap ends
                  // without downloading, so the user has to tap again once it is granted.
                  requestPermissions(permissions, 101);
                  return;
               }
            }
         }
         //权限已具备，下载图片
         DownloadImage.donwloadImg(this,resultBean.getOrderFinishimage());
      });

   }

   @Override
   protected int initLayoutId() {
      return R.layout.activity_orderfinish;
   }

}
