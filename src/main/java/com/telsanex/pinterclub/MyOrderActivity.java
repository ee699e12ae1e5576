/*
 * Shows the signed-in member's orders as a paged list and opens a different screen for each tapped
 * order, chosen by its status and by whether its order number starts with "YP". Paging state lives
 * in pageIndex: onRefresh resets it to 0, onLoadMore advances it, and getOrderList sends it with
 * pageSize to whichever endpoint memberOrderListUrl currently holds. Each response is appended to
 * the list owned by BaseListActivity before reloadData redraws it. Two tabs switch that endpoint
 * between category orders and single-product orders and then refresh. An unpaid order is opened
 * for a result so that this list can refresh when that screen finishes.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.constant.SystemConstant;
import com.telsanex.pinterclub.bean.OrderBean;
import com.telsanex.pinterclub.enums.OrderEnum;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseListActivity<OrderBean> {
   /**
    * Zero-based page number sent to the server. It is reset on refresh, raised before each
    * load-more request, and lowered again if that request fails.
    */
   private int pageIndex = 0;
   /**
    * Number of orders asked for per page. It is fixed, so page n covers items n*10 to n*10+9.
    */
   private int pageSize = 10;
   private LinearLayout emptyView;
   /**
    * Endpoint used by the next request. The tab listeners swap it, and getOrderList reads it at
    * call time, so a switch only takes effect on the request that follows.
    */
   private String memberOrderListUrl =API.memberOrderList;
   private LinearLayout categoryOrderLin; //分类订单
   private TextView categoryOrderText; //分类订单文字
   private View categoryOrderView; //分类订单选中线
   private LinearLayout productOrderLin; //单品订单
   private LinearLayout orderTypeLin;  //订单类型切换
   private TextView productOrderText; //单品订单文字
   private View productOrderView; //单品订单选中线

   @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
   @Override
   public void initView() {
       super.initView();
       emptyView = findViewById(R.id.emptyView);
       // The empty-state view doubles as a button: tapping it returns ORDER_BACK_HOME as the
       // result code to the caller and closes this screen.
       emptyView.setOnClickListener((v) -> {
           Intent intentLable = new Intent();
           intentLable.putExtra("result", "hahahah");
           this.setResult(SystemConstant.ORDER_BACK_HOME
           ,intentLable);
           this.removeActivity();
       });
       // ARGB colour of the pull-to-refresh loading bar. The leading FF makes it fully opaque.
       mRecyclerView.setLoadingBarColor(0xFFF33A36);

       /*初始化分类及单品订单选项卡*/
       categoryOrderLin = findViewById(R.id.categoryOrderLin);
       categoryOrderText = findViewById(R.id.categoryOrderText);
       categoryOrderView = findViewById(R.id.categoryOrderView);
       productOrderLin = findViewById(R.id.productOrderLin);
       orderTypeLin = findViewById(R.id.orderTypeLin);
       productOrderText = findViewById(R.id.productOrderText);
       productOrderView = findViewById(R.id.productOrderView);
       // Category tab: highlights its own text and underline, greys out the product tab, points
       // requests back at the category order list and refreshes.
       categoryOrderLin.setOnClickListener((v)->{
          categoryOrderText.setTextColor(getResources().getColor(R.color.app_base_color));
          categoryOrderView.setBackground(ContextCompat.getDrawable(this,R.drawable.order_tab_item));
          productOrderText.setTextColor(getResources().getColor(R.color.text_gray));
          productOrderView.setBackgroundColor(getResources().getColor(R.color.no_calor));
          memberOrderListUrl = API.memberOrderList;
          onRefresh();
       });
       // Product tab: the mirror of the category tab. It selects the single-product order endpoint
       // before refreshing.
       productOrderLin.setOnClickListener((v)->{
           categoryOrderText.setTextColor(getResources().getColor(R.color.text_gray));
           categoryOrderView.setBackgroundColor(getResources().getColor(R.color.no_calor));
           productOrderText.setTextColor(getResources().getColor(R.color.app_base_color));
           productOrderView.setBackground(ContextCompat.getDrawable(this,R.drawable.order_tab_item));
           memberOrderListUrl = API.memberProductOrderList;
           onRefresh();
       });

       // The tab row is shown only when the stored app setting allows products. When it is hidden,
       // no tab can be tapped, so memberOrderListUrl keeps its category-list default.
       if(readSpAppSetting().getShowProduct()){
          orderTypeLin.setVisibility(View.VISIBLE);
       }else{
          orderTypeLin.setVisibility(View.GONE);
       }



       initHeadImage(R.drawable.dingdanliebiao);
       initLeftImgHeadView(R.drawable.back_arr,(v)->{this.removeActivity();});

   }

   @Override
   protected void onRefresh(ArrayList<OrderBean> list) {
      // Pull-to-refresh starts again from page 0. After two load-mores, for example, pageIndex is
      // 2 and goes back to 0 here.
      pageIndex=0;
      // Old rows are cleared and redrawn before the new request is sent, so stale orders are not
      // shown under the fresh first page. An already-empty list is left alone.
      if(list!=null&&list.size()!=0){
         list.clear();
         reloadData();
      }
      getOrderList(list);
   }

   @Override
    protected void onLoadMore(ArrayList<OrderBean> list) {
        // The page number is raised before the request, so the first load-more after a refresh
        // asks for page 1.
        pageIndex++;
        getOrderList(list);
    }

    private void getOrderList(final ArrayList<OrderBean> dataList) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // The response is delivered as a list of OrderBean. The callback works on the same list
        // object that BaseListActivity passed in.
        new OkHttpUtil(this).get(memberOrderListUrl, map, new XbyOkhttpCallback<List<OrderBean>>() {
            @Override
            public void onResponse(List<OrderBean> t) {
                // The empty view appears only when the first page comes back with no orders. An
                // empty later page just means there is nothing more to add.
                if(t.size() == 0 && pageIndex==0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }
                // Results are appended rather than replacing the list, which is what lets
                // load-more pages stack under earlier ones.
                dataList.addAll(t);
                reloadData();
            }

            @Override
            public void onFailure(String error) {
                // a failed load-more asks for the same page next time
                if(pageIndex>0) pageIndex--;
            }
        });
    }

   @Override
   public int initLayoutId() {
      return R.layout.activity_my_order;
   }

   @Override
   protected int getListItemLayoutId() {
      return R.layout.order_item;
   }

   @Override
   protected BaseViewHolder<OrderBean> getListItemViewHolder(View v) {
      return new OrderViewHolder(v);
   }

   /**
    * Binds one order row: its name, creation time, status text and thumbnail.
    */
   private class OrderViewHolder extends BaseViewHolder<OrderBean> {
      private TextView orderName;
      private ImageView orderImage;
      private TextView orderDownTime;
      private TextView orderStatusText;

      public OrderViewHolder(View itemView) {
         super(itemView);
         orderName = itemView.findViewById(R.id.orderName);
         orderImage = itemView.findViewById(R.id.orderImage);
         orderDownTime = itemView.findViewById(R.id.orderDownTime);
         orderStatusText = itemView.findViewById(R.id.orderStatusText);
      }

      @Override
      public void setData(OrderBean bean) {
         orderName.setText(bean.getCategoryName());
         // The creation time is held as epoch milliseconds and shown with second precision.
         orderDownTime.setText(Util.timeMillisDoDate(bean.getOrderCreatetime(),"yyyy-MM-dd HH:mm:ss"));
         orderStatusText.setText(OrderEnum.getStatus(bean.getOrderStatus()));
         //有两种图片资源，取的时候单品是存在product目录下的，而其他是存在category目录下
         if(bean.getOrderNum().startsWith("YP")){
            // Orders numbered with the "YP" prefix take their image from the product image base
            // URL. All others use the category base URL. Both add API.SUFFIX to the photo name.
            Glide.with(MyOrderActivity.this).load(API.productImgUrl+Util.appendSuffix(bean.getCategoryPhoto(),API.SUFFIX)).centerCrop().into(orderImage);
         }else{
            Glide.with(MyOrderActivity.this).load(API.categoryImgUrl+Util.appendSuffix(bean.getCategoryPhoto(),API.SUFFIX)).centerCrop().into(orderImage);
         }

      }
   }

    @Override
    public void onItemClick(View view, int position, OrderBean orderBean) {
       // Status 0 opens a payment screen. "YP" orders go to SecondPayMxOrderActivity and the rest
       // go to SecondPayOrderActivity.
       if(orderBean.getOrderStatus()==0){
          Intent intent = new Intent();
          //判断属于哪种订单，分类订单分为普通支付订单和招牌模型订单
          if(orderBean.getOrderNum().startsWith("YP")){
             intent.setClass(MyOrderActivity.this,SecondPayMxOrderActivity.class);
          }else{
             intent.setClass(MyOrderActivity.this,SecondPayOrderActivity.class);
          }
          // The order fields are copied into a HashMap under fixed keys. The payment screens read
          // those keys from the "orderInfo" extra, so renaming a key here breaks them.
          Map parms = new HashMap<>();
          parms.put("orderNum",orderBean.getOrderNum());
          parms.put("categoryId",orderBean.getCategoryId());
          parms.put("categoryName",orderBean.getCategoryName());
          parms.put("categoryItemId",orderBean.getCategoryItemId());
          parms.put("categoryItemName",orderBean.getCategoryItemName());
          parms.put("orderPrice",orderBean.getOrderPrice());
          parms.put("orderRealprice",orderBean.getOrderRealprice());
          parms.put("orderUserimage",orderBean.getOrderUserimage());
          parms.put("couponName",orderBean.getCouponName());
          parms.put("orderPaytype",orderBean.getOrderPaytype());
          parms.put("orderLeaveMsg",orderBean.getOrderLeaveMsg());
          parms.put("postName",orderBean.getPostName());
          parms.put("postPhone",orderBean.getPostPhone());
          parms.put("postAddress",orderBean.getPostAddress());
          parms.put("postDistrict",orderBean.getPostDistrict());
          parms.put("postCity",orderBean.getPostCity());
          parms.put("postProvience",orderBean.getPostProvience());
          intent.putExtra("orderInfo",(Serializable) parms);
          // Opened for a result. onActivityResult watches for the REFRESH_ORDER result code coming
          // back from the payment screen.
          startActivityForResult(intent,SystemConstant.REFRESH_ORDER);
       }else if(orderBean.getOrderStatus()==1){
          // Status 1 shows the order detail screen, either the "YP" variant or the regular one.
          // The whole OrderBean is passed as the extra.
          Intent intent;
          if(orderBean.getOrderNum().startsWith("YP")){
             intent = new Intent(MyOrderActivity.this,MyOrderMxInfoActivity.class);
          }else {
             intent = new Intent(MyOrderActivity.this,MyOrderInfoActivity.class);
          }
          intent.putExtra("orderInfo",orderBean);
          MyOrderActivity.this.startActivity(intent);
       }else{
          //已完成的订单显示结果
          Intent intent;
          // Any other status counts as finished and opens the matching finish screen with the
          // OrderBean.
          if(orderBean.getOrderNum().startsWith("YP")){
             intent = new Intent(MyOrderActivity.this,MyMxOrderFinishActivity.class);
          }else {
             intent = new Intent(MyOrderActivity.this,MyOrderFinishActivity.class);
          }
          intent.putExtra("orderInfo",orderBean);
          MyOrderActivity.this.startActivity(intent);
       }
    }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // The check is on the result code, not the request code. A returning screen that reports
      // REFRESH_ORDER triggers the list's refreshing state.
      if(resultCode==SystemConstant.REFRESH_ORDER){
         mRecyclerView.setRefreshing(true);
      }
   }
}
