/*
 * Shows one product's detail page. initView wires the header, the spec chips and the description
 * image list, then reads the productId extra and requests the product. The response callback fills
 * the views, sorts the specs by real price, selects the cheapest one and installs the chip click
 * handler, which toggles selectItem between one spec and none. selectItem is the state that the
 * chip view holders, the price labels, the banner and the order button all read, so each change to
 * it is followed by notifyDataSetChanged. The order button hands the chosen spec to the payment
 * page, and only when a spec is selected.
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
import com.telsanex.pinterclub.bean.ProductItemRespon;
import com.telsanex.pinterclub.bean.ProductRespon;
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

/**
 * 商品详情页
 */
public class MxProductActivity extends BaseActivity {

    TextView productName;
    TextView productMoney; //规格商品价格
    Banner productBanner;
    ImageButton stepButton;
    RecyclerView productItems; //商品规格项
    /**
     * Adapter for the spec chips. It is given itemList in initView, and itemList is filled once
     * the product response arrives.
     */
    BaseAdapter<ProductItemRespon> itemAdapter;
    ArrayList<ProductItemRespon> itemList = new ArrayList<>();
    TextView productOrginMoney;  //规格商品原价格
    /**
     * Spec currently chosen, or null when none is. It is set to the cheapest spec on load and
     * toggled by chip clicks; chip highlighting and the order button depend on it.
     */
    ProductItemRespon selectItem;
    /**
     * Description image paths, appended from the response and shown by productDescAdapter.
     */
    ArrayList<String> productDescList = new ArrayList<>();
    RecyclerView productDescImage;
    BaseAdapter<String> productDescAdapter;

    /**
     * Views are looked up before the adapters are built, and the product request is issued last,
     * so the callback finds every field already set.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void initView() {
        initHeadImage(R.drawable.maoxianxiangqing);
        // The left icon closes the page. The right icon opens the share dialog for a signed-in
        // member and sends anyone else to the login page.
        initLeftAndRightImgHeadView(R.drawable.back_arr , R.drawable.icon_feiji, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeActivity();
            }
        } , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (readSpMemberInfo() == null) {
                    Intent intent = new Intent();
                    intent.setClass(MxProductActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // The dialog gets the member id parsed as an integer plus 135000, passed as
                    // text; a member id that is not an integer makes parseInt throw.
                    new ShareDialog(MxProductActivity.this,  "" + (Integer.parseInt(readSpMemberInfo().getMemberId()) + 135000)).show();
                }
            }
        });

        stepButton = findViewById(R.id.stepButton);
        productName = findViewById(R.id.productName);
        productMoney = findViewById(R.id.productMoney);
        productBanner = findViewById(R.id.productBanner);
        productOrginMoney = findViewById(R.id.productOrginMoney);
        // The strike-through flag is added to the paint's flags, so the original price is drawn
        // crossed out.
        productOrginMoney.getPaint().setFlags(productOrginMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        productItems = findViewById(R.id.productItems);
        productDescImage = findViewById(R.id.productDescImage);
        // Flexbox with row direction and start justification lays the spec chips out from left to
        // right.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        productItems.setLayoutManager(manager);
        // With nested scrolling off, the description list does not join nested scrolling with a
        // scrolling parent.
        productDescImage.setNestedScrollingEnabled(false);
        productDescImage.setHasFixedSize(true);
        LinearLayoutManager  linearLayoutManager =new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productDescImage.setLayoutManager(linearLayoutManager);


        // Adapters are built and given their lists here, but they are attached to the
        // RecyclerViews only after the product response arrives.
        itemAdapter = getProductItemsAdapter();
        itemAdapter.setData(itemList);

        productDescAdapter = getProductDescImageAdapter();
        productDescAdapter.setData(productDescList);

        Intent intent = getIntent();
        // A missing productId extra yields 0, which is still sent to the server.
        Long productId = intent.getLongExtra("productId" , 0);
        initProductData(productId);
    }

    /**
     * Spec chips use the category_item layout and bind through ItemViewHolder.
     */
    private BaseAdapter<ProductItemRespon> getProductItemsAdapter() {
        return new BaseAdapter<ProductItemRespon>() {
            @Override
            protected BaseViewHolder<ProductItemRespon> getViewHolder(View view) {
                return new ItemViewHolder(view);
            }
            @Override
            protected int getItemLayoutId() {
                return R.layout.category_item;
            }
        };
    }

    /**
     * Description rows use the product_descimg_item layout and bind each path through
     * ProductDescImgViewHolder.
     */
    private BaseAdapter<String> getProductDescImageAdapter() {
        return new BaseAdapter<String>() {
            @Override
            protected BaseViewHolder<String> getViewHolder(View view) {
                return new ProductDescImgViewHolder(view);
            }
            @Override
            protected int getItemLayoutId() {
                return R.layout.product_descimg_item;
            }
        };
    }

    /**
     * Binds one spec chip. The highlight is worked out again on every bind, so the
     * notifyDataSetChanged calls after selection changes are what move it.
     */
    private class ItemViewHolder extends BaseViewHolder<ProductItemRespon> {
        private TextView textView;
        public ItemViewHolder(View v){
            super(v);
            textView = v.findViewById(R.id.categorySpecName);
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void setData(ProductItemRespon datas){
            // A chip is highlighted only when a spec is selected and its id matches this item's;
            // otherwise it gets the plain background and gray text.
            if(MxProductActivity.this.selectItem != null &&
                    MxProductActivity.this.selectItem.getProductItemId() == datas.getProductItemId()){
                textView.setBackground(ContextCompat.getDrawable(MxProductActivity.this, R.drawable.category_sel_item_bg));
                textView.setTextColor(MxProductActivity.this.getResources().getColor(R.color.white));
            }else{
                textView.setBackground(ContextCompat.getDrawable(MxProductActivity.this, R.drawable.category_item_bg));
                textView.setTextColor(MxProductActivity.this.getResources().getColor(R.color.text_gray));
            }
            textView.setText(datas.getProductSpecName());
        }
    }

    private class ProductDescImgViewHolder extends BaseViewHolder<String> {
        private ImageView imageView;
        public ProductDescImgViewHolder(View v){
            super(v);
            imageView = v.findViewById(R.id.categoryDescImg);
        }
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void setData(String path){
            // Each image URL is API.productImgUrl followed by the path run through
            // Util.appendSuffix with API.SUFFIX, loaded into the row by Glide.
            Glide.with(MxProductActivity.this).load(API.productImgUrl +
                    Util.appendSuffix(path , API.SUFFIX)).into(imageView);
        }
    }

    /**
     * Fetches the product with productId as a GET parameter. All content beyond the static views
     * is set in the success callback; on failure the page stays as initView left it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initProductData(Long productId) {
        Map<String, String> map = new HashMap<>();
        map.put("productId" , String.valueOf(productId));
        OkHttpUtil util = new OkHttpUtil(this);
        util.get(API.productInfo, map, new XbyOkhttpCallback<ProductRespon>() {
            @Override
            public void onResponse(ProductRespon respon) {
                MxProductActivity.this.productName.setText(respon.getProductName());
                // Sorting the spec list in place by real price, ascending, makes index 0 the
                // cheapest spec. That spec is both the low end of the range and the one selected
                // below.
                Collections.sort(respon.getProductItemList(), (o1, o2) -> Double.compare(o1.getProductItemRealprice(), o2.getProductItemRealprice()));
                // After the ascending sort, priceLow holds the lowest real price and priceTop the
                // highest, so the range reads low-high, e.g. "9.9-29.9". An empty item list shows
                // no price and selects nothing.
                Double priceLow = respon.getProductItemList().isEmpty() ? null : respon.getProductItemList().get(0).getProductItemRealprice();
                Double priceTop = respon.getProductItemList().isEmpty() ? null : respon.getProductItemList().get(respon.getProductItemList().size() - 1).getProductItemRealprice();
                // With exactly one spec, its price is shown on its own instead of as a range.
                if (respon.getProductItemList().size() == 1) {
                    MxProductActivity.this.productMoney.setText(String.valueOf(respon.getProductItemList().get(0).getProductItemRealprice()));
                } else if (priceLow != null) {
                    MxProductActivity.this.productMoney.setText(priceLow + "-" + priceTop);
                }
                List<String> images1 = new ArrayList<String>();

                // When specs exist, the cheapest is selected at once. Its real price replaces the
                // range just written, its original price is shown struck through with a ¥ prefix,
                // and the banner starts with its photo. With no specs, nothing is selected and the
                // banner is not started.
                ProductItemRespon selectProductItem = respon.getProductItemList().isEmpty() ? null : respon.getProductItemList().get(0);
                if(selectProductItem != null) {
                    images1.add(API.productImgUrl + selectProductItem.getProductItemPhoto());
                    MxProductActivity.this.selectItem = selectProductItem;
                    MxProductActivity.this.itemAdapter.notifyDataSetChanged();
                    MxProductActivity.this.productMoney.setText(selectProductItem.getProductItemRealprice().toString());
                    MxProductActivity.this.productOrginMoney.setVisibility(View.VISIBLE);
                    MxProductActivity.this.productOrginMoney.setText("¥" + selectProductItem.getProductItemOrigprice().toString());
                    MxProductActivity.this.productBanner.setImages(images1).setImageLoader(new GlideImageLoader());
                    MxProductActivity.this.productBanner.start();
                }
                // Clicking the selected chip clears the selection: the original price is hidden,
                // the price falls back to the single price or the low-high range, and the banner
                // shows every spec's photo in sorted order. Clicking any other chip selects it and
                // shows only its prices and photo.
                MxProductActivity.this.itemAdapter.setOnItemClickLitener((view, position, itemData) -> {
                    if(MxProductActivity.this.selectItem != null && MxProductActivity.this.selectItem.getProductItemId() == itemData.getProductItemId()){
                        MxProductActivity.this.selectItem = null;
                        MxProductActivity.this.productOrginMoney.setVisibility(View.GONE);
                        MxProductActivity.this.productName.setText(respon.getProductName());
                        if (respon.getProductItemList().size() == 1) {
                            MxProductActivity.this.productMoney.setText(String.valueOf(respon.getProductItemList().get(0).getProductItemRealprice()));
                        } else {
                            MxProductActivity.this.productMoney.setText(priceLow + "-" + priceTop);
                        }
                        List<String> images = new ArrayList<String>();
                        for(ProductItemRespon tmp : respon.getProductItemList()){
                            images.add(API.productImgUrl + tmp.getProductItemPhoto());
                        }
                        MxProductActivity.this.productBanner.update(images);
                    }else{
                        MxProductActivity.this.selectItem = itemData;
                        MxProductActivity.this.productMoney.setText(itemData.getProductItemRealprice().toString());
                        MxProductActivity.this.productOrginMoney.setVisibility(View.VISIBLE);
                        MxProductActivity.this.productOrginMoney.setText("¥" + itemData.getProductItemOrigprice().toString());
                        List<String> images = new ArrayList<String>();
                        images.add(API.productImgUrl + itemData.getProductItemPhoto());
                        MxProductActivity.this.productBanner.update(images);
                    }
                    // Rebinds every chip so the highlight follows the new selectItem.
                    MxProductActivity.this.itemAdapter.notifyDataSetChanged();
                });
                // The fetched specs and description images are appended to the lists given to the
                // adapters in initView, and both adapters are then notified.
                MxProductActivity.this.productItems.setAdapter(MxProductActivity.this.itemAdapter);
                MxProductActivity.this.productDescImage.setAdapter(MxProductActivity.this.productDescAdapter);
                MxProductActivity.this.itemList.addAll(respon.getProductItemList());
                // A null or empty description list leaves productDescList as it was.
                if(respon.getProductDescImgs() != null && respon.getProductDescImgs().size() > 0) {
                    MxProductActivity.this.productDescList.addAll(respon.getProductDescImgs());
                }
                MxProductActivity.this.itemAdapter.notifyDataSetChanged();
                MxProductActivity.this.productDescAdapter.notifyDataSetChanged();

                // Ordering needs a selected spec; without one, a toast asks the user to choose a
                // type.
                stepButton.setOnClickListener(v -> {
                    if(MxProductActivity.this.selectItem == null) {
                        showToast("请选择要定制的类型");
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(MxProductActivity.this ,  PayMxOrderActivity.class);
                        // Product fields come from the response and spec fields from selectItem.
                        // The HashMap goes to PayMxOrderActivity as a Serializable extra under
                        // orderInfo.
                        Map<String , Object> productMap = new HashMap<String , Object>();
                        productMap.put("productPhoto" , respon.getProductPhoto());
                        productMap.put("productId" , respon.getProductId());
                        productMap.put("productName" , respon.getProductName());
                        productMap.put("productItemId" , MxProductActivity.this.selectItem.getProductItemId());
                        productMap.put("productItemName", MxProductActivity.this.selectItem.getProductItemName());
                        productMap.put("productOrderPrice", MxProductActivity.this.selectItem.getProductItemRealprice());
                        productMap.put("productOrderOrigPrice", MxProductActivity.this.selectItem.getProductItemOrigprice());
                        productMap.put("productItemIspost", MxProductActivity.this.selectItem.getProductItemIspost());
                        intent.putExtra("orderInfo" , (Serializable) productMap);
                        MxProductActivity.this.startActivity(intent);
                    }
                });
            }
            @Override
            public void onFailure(String msg) {}
            });

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_product;
    }
}
