/*
 * Shows the member's orders as a paged list from the single endpoint API.memberOrderList and opens
 * a screen chosen by the status of each tapped order. pageIndex carries the paging state:
 * onRefresh resets it to 0, onLoadMore raises it, and getOrderList sends it with pageSize,
 * appending each reply to the list owned by BaseListActivity before reloadData. Unpaid orders are
 * opened for a result so the list can refresh when that screen reports REFRESH_ORDER.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.support.annotation.Nullable;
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

public class MyOrderActivityCopy extends BaseListActivity<OrderBean> {
   /**
    * Zero-based page number for the next request. A failed load-more rolls it back by one.
    */
   private int pageIndex = 0;
   /**
    * Orders per page. Page n holds items n*10 to n*10+9.
    */
   private int pageSize = 10;
   private LinearLayout emptyView;

   @Override
   public void initView() {
      super.initView();
      emptyView = findViewById(R.id.emptyView);
      // Tapping the empty state returns ORDER_BACK_HOME as the result code to the caller and
      // closes this screen.
      emptyView.setOnClickListener((v) -> {
         Intent intentLable = new Intent();
         intentLable.putExtra("result", "hahahah");
         this.setResult(SystemConstant.ORDER_BACK_HOME, intentLable);
         this.removeActivity();
      });

      mRecyclerView.setLoadingBarColor(0xFFF33A36);
      initHeadImage(R.drawable.dingdanliebiao);
      initLeftImgHeadView(R.drawable.back_arr, (v) -> {
         this.removeActivity();
      });

   }

   @Override
   protected void onRefresh(ArrayList<OrderBean> list) {
      // A refresh always restarts at page 0 and clears any rows already shown before asking the
      // server again.
      pageIndex = 0;
      if (list != null && list.size() != 0) {
         list.clear();
         reloadData();
      }
      getOrderList(list);
   }

   @Override
   protected void onLoadMore(ArrayList<OrderBean> list) {
      // Raised before the request, so the first load-more after a refresh fetches page 1.
      pageIndex++;
      getOrderList(list);
   }

   private void getOrderList(final ArrayList<OrderBean> dataList) {
      Map<String, String> map = new HashMap<>();
      map.put("pageIndex", String.valueOf(pageIndex));
      map.put("pageSize", String.valueOf(pageSize));
      // Always queries the category order list. The reply arrives as a list of OrderBean and is
      // applied to the same list object passed in.
      new OkHttpUtil(this).get(API.memberOrderList, map, new XbyOkhttpCallback<List<OrderBean>>() {
         @Override
         public void onResponse(List<OrderBean> t) {
            // The empty view shows only for an empty first page. Empty later pages leave the
            // current rows on screen.
            if (t.size() == 0 && pageIndex == 0) {
               emptyView.setVisibility(View.VISIBLE);
            } else {
               emptyView.setVisibility(View.GONE);
            }
            dataList.addAll(t);
            reloadData();
         }

         @Override
         public void onFailure(String error) {
            // a failed load-more asks for the same page next time
            if (pageIndex > 0) pageIndex--;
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
         orderDownTime.setText(Util.timeMillisDoDate(bean.getOrderCreatetime(), "yyyy-MM-dd HH:mm:ss"));
         orderStatusText.setText(OrderEnum.getStatus(bean.getOrderStatus()));
         // Every row's thumbnail comes from the category image base URL, with API.SUFFIX added to
         // the photo name.
         Glide.with(MyOrderActivityCopy.this).load(API.categoryImgUrl + Util.appendSuffix(bean.getCategoryPhoto(),API.SUFFIX)).centerCrop().into(orderImage);
      }
   }

   @Override
   public void onItemClick(View view, int position, OrderBean orderBean) {
      // Status 0 means unpaid. The payment screen receives the order fields in a HashMap under
      // fixed keys as the "orderInfo" extra.
      if (orderBean.getOrderStatus() == 0) {
         Intent intent = new Intent();
         intent.setClass(MyOrderActivityCopy.this, SecondPayOrderActivity.class);
         Map parms = new HashMap<>();
         parms.put("orderNum", orderBean.getOrderNum());
         parms.put("categoryId", orderBean.getCategoryId());
         parms.put("categoryName", orderBean.getCategoryName());
         parms.put("categoryItemId", orderBean.getCategoryItemId());
         parms.put("categoryItemName", orderBean.getCategoryItemName());
         parms.put("orderPrice", orderBean.getOrderPrice());
         parms.put("orderRealprice", orderBean.getOrderRealprice());
         parms.put("orderUserimage", orderBean.getOrderUserimage());
         parms.put("couponName", orderBean.getCouponName());
         intent.putExtra("orderInfo", (Serializable) parms);
         // Opened for a result. onActivityResult refreshes when the result code is REFRESH_ORDER.
         startActivityForResult(intent, SystemConstant.REFRESH_ORDER);
      } else if (orderBean.getOrderStatus() == 1) {
         // Status 1 opens the order detail screen with the full OrderBean. Any other status falls
         // through to the finish screen.
         Intent intent = new Intent(MyOrderActivityCopy.this, MyOrderInfoActivity.class);
         intent.putExtra("orderInfo", orderBean);
         MyOrderActivityCopy.this.startActivity(intent);
      } else {
         //已完成的订单显示结果
         Intent intent = new Intent(MyOrderActivityCopy.this, MyOrderFinishActivity.class);
         intent.putExtra("orderInfo", orderBean);
         MyOrderActivityCopy.this.startActivity(intent);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the result code is checked, so any returning screen that reports REFRESH_ORDER puts
      // the list into its refreshing state.
      if (resultCode == SystemConstant.REFRESH_ORDER) {
         mRecyclerView.setRefreshing(true);
      }
   }
}
