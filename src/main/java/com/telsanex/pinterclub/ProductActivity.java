/*
 * Shows one product category with its priced variants, lets the user pick a variant, and passes
 * the choice to PayOrderActivity. initView sets up the views, layout managers and two adapters
 * over the itemList and productDescList fields. initCategoryData then fetches the category named
 * by the categoryId extra. The response callback sorts the variants by real price, preselects the
 * cheapest, fills both lists, and installs the variant click handler and the next-step button, all
 * of which read or write selectItem. ItemViewHolder draws each chip by comparing it with
 * selectItem, so each selection change is followed by notifyDataSetChanged.
 */
package com.telsanex.pinterclub;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.adapter.BaseAdapter;
import com.telsanex.pinterclub.bean.CategoryItemRespon;
import com.telsanex.pinterclub.bean.CategoryRespon;
import com.telsanex.pinterclub.tools.GlideImageLoader;
import com.telsanex.pinterclub.tools.ShareDialog;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductActivity extends BaseActivity {
    ImageButton stepButton;
    TextView productMoney;
    TextView productName;
    TextView productOrginMoney;
    Banner productBanner;
    RecyclerView productItems;
    RecyclerView productDescImage;

    /**
     * These lists are filled only in the category response. The adapters receive them in initView,
     * before any data arrives.
     */
    BaseAdapter<CategoryItemRespon> itemAdapter;
    ArrayList<CategoryItemRespon> itemList = new ArrayList();
    BaseAdapter<String> productDescAdapter;
    ArrayList<String> productDescList = new ArrayList();

    /**
     * The chosen variant, or null when none is chosen. It drives the chip highlight, the prices
     * and banner shown, and whether the next-step button goes on.
     */
    CategoryItemRespon selectItem;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        initHeadImage(R.drawable.product_info);
        // The left icon closes the screen. The right icon shares, but opens LoginActivity instead
        // when no member info is saved.
        initLeftAndRightImgHeadView(R.drawable.back_arr, R.drawable.icon_feiji, v -> {
            removeActivity();
        }, v -> {
            //分享
            if(readSpMemberInfo() == null){
                Intent intent = new Intent();
                intent.setClass(this,LoginActivity.class);
                startActivity(intent);
            }else{
                //读取本地存储的memberId并加上135000，作为分享用户的标识
                new ShareDialog(this,(135000+Integer.parseInt(readSpMemberInfo().getMemberId()))+"").show();
            }
        });
        stepButton = (ImageButton) findViewById(R.id.stepButton);
        productName = (TextView) findViewById(R.id.productName);
        productMoney = (TextView) findViewById(R.id.productMoney);
        productBanner = (Banner) findViewById(R.id.productBanner);
        productOrginMoney = (TextView) findViewById(R.id.productOrginMoney);
        /*加上删除线*/
        productOrginMoney.getPaint().setFlags(productOrginMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        productItems = (RecyclerView) findViewById(R.id.productItems);
        productDescImage = (RecyclerView) findViewById(R.id.productDescImage);

        // Variant chips run left to right and wrap onto new rows.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        productItems.setLayoutManager(flexboxLayoutManager);

        // Description images form a fixed-size vertical list with nested scrolling turned off.
        productDescImage.setNestedScrollingEnabled(false);
        productDescImage.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productDescImage.setLayoutManager(linearLayoutManager);

        itemAdapter = getProductItemsAdapter();
        itemAdapter.setData(itemList);

        productDescAdapter = getProductDescImageAdapter();
        productDescAdapter.setData(productDescList);

        // A missing extra falls back to 0, and that 0 is still sent as the categoryId.
        Long categoryId = getIntent().getLongExtra("categoryId",0);
        initCategoryData(categoryId);
    }

    /**
     * Chips are bound through ItemViewHolder, which reads selectItem at bind time.
     */
    private BaseAdapter<CategoryItemRespon> getProductItemsAdapter(){
        return new BaseAdapter<CategoryItemRespon>(
        ) {
            @Override
            protected BaseViewHolder<CategoryItemRespon> getViewHolder(View v) {
                return new ItemViewHolder(v);
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.category_item;
            }
        };
    }

    /**
     * Each description image name is drawn by ProductDescImgViewHolder.
     */
    private BaseAdapter<String> getProductDescImageAdapter(){
        return new BaseAdapter<String>(
        ) {
            @Override
            protected BaseViewHolder<String> getViewHolder(View v) {
                return new ProductDescImgViewHolder(v);
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.product_descimg_item;
            }
        };
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void initCategoryData(Long categoryId) {
        Map<String,String> map = new HashMap<>();
        map.put("categoryId",String.valueOf(categoryId));
        // All setup that depends on the category happens inside this callback, including attaching
        // the adapters. The lists stay empty and unattached until a response arrives.
        new OkHttpUtil(this).get(API.categoryInfo, map, new XbyOkhttpCallback<CategoryRespon>() {
            @Override
            public void onResponse(CategoryRespon obj) {
                productName.setText(obj.getCategoryName());
                // Sorts the variants in place by real price, lowest first, so index 0 is the
                // cheapest and the last index the dearest. For example, prices 30, 10, 20 become
                // 10, 20, 30.
                Collections.sort(obj.getCategoryItemList(), (o1, o2) -> Double.compare(o1.getCategoryItemRealprice(), o2.getCategoryItemRealprice()));
                // a category without items shows no price and selects nothing
                Double priceLow = obj.getCategoryItemList().isEmpty() ? null : obj.getCategoryItemList().get(0).getCategoryItemRealprice();
                Double priceTop = obj.getCategoryItemList().isEmpty() ? null : obj.getCategoryItemList().get(obj.getCategoryItemList().size() - 1).getCategoryItemRealprice();
                // A single variant shows its own price, or the free label when that price is 0 or
                // below. Several variants show a range such as 10.0-30.0, because concatenating a
                // Double keeps the decimal.
                if(obj.getCategoryItemList().size() == 1){
                    if(obj.getCategoryItemList().get(0).getCategoryItemRealprice()<=0){
                        productMoney.setText("免费");
                    }else{
                        productMoney.setText(String.valueOf(obj.getCategoryItemList().get(0).getCategoryItemRealprice()));
                    }
                }else if(priceLow != null){
                    productMoney.setText(priceLow + "-" + priceTop);
                }
                // When any variant exists, the cheapest is preselected and its price overwrites
                // the text just set. The range therefore shows again only after the user
                // deselects.
                CategoryItemRespon itemRespon = obj.getCategoryItemList().isEmpty() ? null : obj.getCategoryItemList().get(0);
                if(itemRespon!=null){
                    List<String> images = new ArrayList<>();
                    images.add(API.categoryImgUrl + itemRespon.getCategoryItemPhoto());
                    selectItem = itemRespon;
                    itemAdapter.notifyDataSetChanged();
                    if(itemRespon.getCategoryItemRealprice()<=0){
                        productMoney.setText("免费");
                    }else{
                        productMoney.setText(itemRespon.getCategoryItemRealprice().toString());
                    }
                    productOrginMoney.setVisibility(View.VISIBLE);
                    productOrginMoney.setText("¥"+itemRespon.getCategoryItemOrigprice().toString());
                    // The banner starts with the preselected variant's photo alone.
                    productBanner.setImages(images).setImageLoader(new GlideImageLoader());
                    productBanner.start();
                }
                // Tapping the chip that is already selected, matched by item id, clears the
                // selection. That hides the original price, restores the category name and price
                // range, and fills the banner with every variant photo. Tapping any other chip
                // selects it and shows its prices and photo.
                itemAdapter.setOnItemClickLitener((view, position, data) -> {
                    if(selectItem !=null && selectItem.getCategoryItemId()==data.getCategoryItemId()){
                        selectItem = null;
                        productOrginMoney.setVisibility(View.GONE);
                        productName.setText(obj.getCategoryName());
                        if(obj.getCategoryItemList().size() == 1 ){
                            // On deselect, a single variant's price is shown as a number, without
                            // the free-label check made earlier.
                            productMoney.setText(String.valueOf(obj.getCategoryItemList().get(0).getCategoryItemRealprice()));
                        }else{
                            productMoney.setText(priceLow + "-" + priceTop);
                        }
                        List<String> images = new ArrayList<>();
                        for (CategoryItemRespon itemRespon2 : obj.getCategoryItemList()){
                            images.add(API.categoryImgUrl + itemRespon2.getCategoryItemPhoto());
                        }
                        productBanner.update(images);
                    }else{
                        selectItem = data;
                        productMoney.setText(data.getCategoryItemRealprice().toString());
                        productOrginMoney.setVisibility(View.VISIBLE);
                        productOrginMoney.setText("¥"+data.getCategoryItemOrigprice().toString());
                        List<String> images = new ArrayList<>();
                        images.add(API.categoryImgUrl + data.getCategoryItemPhoto());
                        productBanner.update(images);
                    }
                    itemAdapter.notifyDataSetChanged();
                });
                // The adapters are attached only now, after the click listener is set. The notify
                // calls below then draw the appended data.
                productItems.setAdapter(itemAdapter);
                productDescImage.setAdapter(productDescAdapter);
                itemList.addAll(obj.getCategoryItemList());
                // Description images are optional, so a null or empty list leaves productDescList
                // untouched.
                if(obj.getCategoryDescImgs()!=null && obj.getCategoryDescImgs().size()>0){
                    productDescList.addAll(obj.getCategoryDescImgs());
                }
                itemAdapter.notifyDataSetChanged();
                productDescAdapter.notifyDataSetChanged();

                // The next step needs a chosen variant. Without one, a toast asks for it and
                // nothing starts.
                stepButton.setOnClickListener(v->{
                    if(selectItem==null){
                        showToast("请选择要定制的类型");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(ProductActivity.this,PayOrderActivity.class);
                    // The values are collected as Serializable so the whole HashMap can travel as
                    // one orderInfo extra. The cast is needed because the declared type is Map.
                    Map<String,Serializable> orderMap = new HashMap<>();
                    orderMap.put("categoryId",obj.getCategoryId());
                    orderMap.put("categoryName",obj.getCategoryName());
                    orderMap.put("categoryItemId",selectItem.getCategoryItemId());
                    orderMap.put("categoryItemName",selectItem.getCategoryItemName());
                    orderMap.put("orderPrice",selectItem.getCategoryItemRealprice());
                    orderMap.put("orderOrigPrice",selectItem.getCategoryItemOrigprice());
                    orderMap.put("categoryItemIspost",selectItem.getCategoryItemIspost());
                    intent.putExtra("orderInfo", (Serializable) orderMap);
                    startActivity(intent);
                });
            }
            @Override
            public void onFailure(String responseContent) {
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_product;
    }

    /**
     * Draws one variant chip. When its id matches selectItem it gets the selected background and
     * white text, otherwise the plain background and gray text; the spec name is set in both
     * cases.
     */
    private class ItemViewHolder extends BaseViewHolder<CategoryItemRespon> {
        private TextView textView;

        public ItemViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.categorySpecName);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void setData(CategoryItemRespon data) {
            if(selectItem !=null && selectItem.getCategoryItemId()==data.getCategoryItemId()){
                textView.setBackground(ContextCompat.getDrawable(ProductActivity.this,R.drawable.category_sel_item_bg));
                textView.setTextColor(getResources().getColor(R.color.white));
            }else{
                textView.setBackground(ContextCompat.getDrawable(ProductActivity.this,R.drawable.category_item_bg));
                textView.setTextColor(getResources().getColor(R.color.text_gray));
            }
            textView.setText(data.getCategorySpecName());
        }
    }

    /**
     * Loads one description image with Glide from the category image base URL, plus the name
     * passed through Util.appendSuffix with API.SUFFIX.
     */
    private class ProductDescImgViewHolder extends BaseViewHolder<String> {
        private ImageView imageView;

        public ProductDescImgViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.categoryDescImg);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void setData(String data) {
            Glide.with(ProductActivity.this).load(API.categoryImgUrl + Util.appendSuffix(data, API.SUFFIX)).into(imageView);
        }
    }
}
