/*
 * Shows a single-column, pull-to-refresh list of products loaded page by page from
 * API.productList, using the list plumbing of BaseListFragment. Refresh and load-more both go
 * through getProductList, which sends pageIndex and pageSize as query values and appends the
 * returned products to the list it was given before redrawing. pageIndex is the only paging state:
 * refresh resets it to 0, load-more raises it before the request, and a failed request steps it
 * back. Tapping a row opens MxProductActivity with that product's id.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.ProductRespon;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;
import com.telsanex.pinterclub.xrecyclerview.XRecyclerView;
import com.telsanex.pinterclub.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdFragment extends BaseListFragment<ProductRespon> {

    /**
     * Zero-based number of the page last requested; it moves before the reply arrives, so until a
     * failure rolls it back it can be ahead of the data.
     */
    private int pageIndex = 0;

    /**
     * Items per page, sent with every request and never changed.
     */
    private int pageSize = 10;

    @Override
    public void initView(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        // A grid with a span count of 1 lays out one product per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setRefreshProgressStyle(AVLoadingIndicatorView.BALL_SPIN_FADE_LOADER);
        mRecyclerView.setLoadingMoreProgressStyle(AVLoadingIndicatorView.BALL_ROTATE);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);


        // The adapter is handed mDataList itself, so rows change when that list changes and
        // reloadData is called.
        mAdapter = getListAdapter();
        mAdapter.setData(this.mDataList);
        mAdapter.setOnItemClickLitener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onRefresh(ArrayList<ProductRespon> dataList) {
        pageIndex = 0;
        // A null or empty list has nothing to clear; otherwise old rows are removed and redrawn
        // first, so page 0 is not appended after them.
        if (dataList == null || dataList.size() == 0) {

        }else{
            dataList.clear();
            this.reloadData();
        }
        getProductList(dataList);
    }

    @Override
    protected void onLoadMore(ArrayList<ProductRespon> dataList) {
        // Raised before the request: after page 0 has loaded, the first load-more asks for page 1.
        pageIndex++;
        getProductList(dataList);
    }

    private void getProductList(final ArrayList<ProductRespon> dataList) {
        Map<String,String> map = new HashMap<String, String>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));


        new OkHttpUtil((XActivity) getActivity()).get(API.productList
                , map, new XbyOkhttpCallback<List<ProductRespon>>() {

                    @Override
                    public void onResponse(List<ProductRespon> products) {

                        // Pages are appended in arrival order; no check is made for items already
                        // in the list.
                        dataList.addAll(products);
                        reloadData();
                    }

                    // Example: pageIndex is 1, load-more raises it to 2, the request fails and it
                    // drops back to 1, so the next load-more asks for page 2 again; a failed
                    // refresh stays at 0.
                    @Override
                    public void onFailure(String msg) {
                        // a failed load-more asks for the same page next time
                        if (pageIndex > 0) pageIndex--;
                    }
                });
    }

    @Override
    public void onItemClick(View view, int pos, ProductRespon product) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MxProductActivity.class);
        // Passes the tapped product's id under the productId key.
        intent.putExtra("productId", product.getProductId());
        startActivity(intent);
    }

    @Override
    protected BaseViewHolder<ProductRespon> getListItemViewHolder(View view) {

        return new ThirdViewHolder(view);
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.mxproduct_item;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ThirdFragment() {
        // Required empty public constructor
    }

    @Override
    public int initLayoutId() {
        return R.layout.third_fragment;
    }

    /**
     * Binds one product to the views of mxproduct_item; they are looked up once, when the holder
     * is built.
     */
    private class ThirdViewHolder extends BaseViewHolder<ProductRespon> {

        private TextView textView;

        private TextView productMoney;

        private TextView productSold;

        private ImageView productImage;


        public ThirdViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.productName);
            productMoney = (TextView) view.findViewById(R.id.productMoney);
            productSold = (TextView) view.findViewById(R.id.productSold);
            productImage = (ImageView) view.findViewById(R.id.productImage);
        }

        @Override
        public void setData(ProductRespon data) {
            textView.setText(data.getProductName());
            // The price follows a yuan sign, and the sale count is followed by a fixed label.
            productMoney.setText("¥" + data.getProductRealprice());
            productSold.setText("|  " + data.getProductSalecount() + "次定制");

            // The image URL is API.productImgUrl plus the photo name passed through
            // Util.appendSuffix with API.SUFFIX; centerCrop fills the view and trims the overflow.
            Glide.with(ThirdFragment.this.getActivity())
                    .load(API.productImgUrl
                                        + Util.appendSuffix(data.getProductPhoto(), API.SUFFIX))
                    .centerCrop()
                    .into(productImage);
        }
    }
}
