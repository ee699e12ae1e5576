/*
 * Lists finished display items page by page in a BaseListFragment, with the order total from app
 * settings shown above the list. onRefresh and onLoadMore share pageIndex and the list handed in
 * by the base class. getPreviewList requests the current page of 10 and appends the result.
 * Tapping an item opens ProductActivity for its category.
 */
package com.telsanex.pinterclub;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.bean.DisplayRespon;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondFragment extends BaseListFragment<DisplayRespon> {

    /**
     * Zero-based page number. Refresh resets it, and load-more advances it before the request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    private TextView totalNum;

    @Override
    public int initLayoutId() {
        return R.layout.second_fragment;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        totalNum = (TextView)contentView.findViewById(R.id.totalNum);
        // The host activity must be an XActivity, or the cast throws. The total is read once, when
        // the view is built.
        String total = ((XActivity)getActivity()).readSpAppSetting().getTotalOrderNum();
        totalNum.setText(total);
    }

    @Override
    protected void onRefresh(ArrayList<DisplayRespon> dataList) {
        pageIndex = 0;
        // A list that already has rows is cleared and redrawn empty before the fetch, so old rows
        // disappear while page 0 loads.
        if(dataList!=null && dataList.size()!=0) {
            dataList.clear();
            reloadData();
        }
        getPreviewList(dataList);
    }

    @Override
    protected void onLoadMore(ArrayList<DisplayRespon> dataList) {
        pageIndex ++;
        getPreviewList(dataList);
    }

    private void getPreviewList(ArrayList<DisplayRespon> dataList){
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        new OkHttpUtil((XActivity)getActivity()).get(API.displayList, map, new XbyOkhttpCallback<List<DisplayRespon>>() {
            @Override
            public void onResponse(List<DisplayRespon> obj) {
                // Each page is appended to the list, so a refresh depends on the clear done in
                // onRefresh.
                dataList.addAll(obj);
                reloadData();
            }
            @Override
            public void onFailure(String responseContent) {
                // a failed load-more asks for the same page next time
                if(pageIndex > 0) pageIndex --;
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, DisplayRespon data) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProductActivity.class);
        // ProductActivity reads this key with getLongExtra and uses 0 when it is absent.
        intent.putExtra("categoryId",data.getCategoryId());
        startActivity(intent);
    }

    @Override
    protected BaseViewHolder<DisplayRespon> getListItemViewHolder(View v) {
        return new SecondViewHolder(v);
    }

    @Override
    protected int getListItemLayoutId() {
        return R.layout.preview_item;
    }


    private class SecondViewHolder extends BaseViewHolder<DisplayRespon> {
        private TextView previewName;
        private TextView userIdText;
        private ImageView previewImage;

        public SecondViewHolder(View v) {
            super(v);
            previewName = (TextView) v.findViewById(R.id.previewName);
            previewImage = (ImageView) v.findViewById(R.id.previewImage);
            userIdText = (TextView) v.findViewById(R.id.userIdText);
        }


        @Override
        public void setData(DisplayRespon data) {
            previewName.setText(data.getCatrgoryName());
            // Shows characters 8 through 12 of the creation time's string form as the ID, so that
            // string needs at least 13 characters.
            userIdText.setText("ID:"+data.getOrderCreatetime().toString().substring(8,13));
            // The finished image is center-cropped into the tile, after its name is passed through
            // Util.appendSuffix.
            Glide.with(getActivity()).load(API.finishImgUrl + Util.appendSuffix(data.getOrderFinishimage(),API.SUFFIX)).centerCrop().into(previewImage);
        }
    }
}
