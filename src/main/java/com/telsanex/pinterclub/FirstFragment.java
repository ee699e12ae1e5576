/*
 * Builds the home tab: a rounded image carousel above a two-column grid of product categories and
 * a vertical list of illustrators, inside a pull-to-refresh layout. Loading is a chain of three
 * GET requests: banners, then categories, then illustrators. Each step starts the next from both
 * its success and its failure callback, so one failed request does not stop the others. Only the
 * last step ends the refresh animation. A pull clears both lists and restarts the chain, and the
 * carousel's autoplay follows onStart and onStop.
 */
package com.telsanex.pinterclub;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telsanex.pinterclub.constant.API;
import com.telsanex.pinterclub.adapter.BaseAdapter;
import com.telsanex.pinterclub.bean.BannerRespon;
import com.telsanex.pinterclub.bean.CategoryRespon;
import com.telsanex.pinterclub.bean.PinterRespon;
import com.telsanex.pinterclub.tools.GlideImageLoader;
import com.telsanex.pinterclub.tools.MyRefreshHeader;
import com.telsanex.pinterclub.tools.Util;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xbyokhttphelper.OkHttpUtil;
import com.telsanex.pinterclub.xbyokhttphelper.XbyOkhttpCallback;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class FirstFragment extends BaseFragment {

    Banner banner;

    private RecyclerView firstRecyclerview;
    private RecyclerView secondRecyclerview;
    private BaseAdapter<CategoryRespon> firstAdapter;
    private BaseAdapter<PinterRespon> secondAdapter;

    private SmartRefreshLayout mPullToRefreshView;

    /**
     * Backing lists handed to the adapters in initView. The request callbacks append to them and
     * notify, so they must be cleared before a reload or rows repeat.
     */
    private ArrayList<CategoryRespon> productContentList=new ArrayList<>();
    private ArrayList<PinterRespon> pinterContentList=new ArrayList<>();

    @TargetApi(21)
    @Override
    public void initView(View v) {
        // Any exception during setup is only printed, and everything after the failing step stays
        // unset.
        try{
            mPullToRefreshView = v.findViewById(R.id.pull_to_refresh);
            //刷新
            mPullToRefreshView.setRefreshHeader(new MyRefreshHeader(getContext()));
            // Both lists are emptied before the chain restarts because the callbacks use addAll;
            // without the clear, a second pull would show every row twice.
            mPullToRefreshView.setOnRefreshListener(refreshLayout -> {
                productContentList.clear();
                firstAdapter.notifyDataSetChanged();
                pinterContentList.clear();
                secondAdapter.notifyDataSetChanged();
                initBannerData();
            });

            //轮播图
            banner = v.findViewById(R.id.firstbanner);
            //设置圆角
            if(Build.VERSION.SDK_INT >= 21) {
                banner.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        // Clips the carousel to a rectangle with 15-pixel corners; outlines and
                        // clipToOutline need API 21, hence the version check.
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 15);
                    }
                });
                banner.setClipToOutline(true);
            }
            // Starts the load chain; its callbacks use firstAdapter, secondAdapter and the refresh
            // layout, which are set further down in this method.
            initBannerData();

            //商品
            firstRecyclerview = v.findViewById(R.id.firstRecyclerview);
            // Nested scrolling is turned off so scrolling is left to the enclosing layout.
            firstRecyclerview.setNestedScrollingEnabled(false);
            firstRecyclerview.setHasFixedSize(true);
            // Two columns, so categories fill rows of two.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            firstRecyclerview.setLayoutManager(gridLayoutManager);
            firstAdapter = getFirstListAdapter();
            firstAdapter.setData(productContentList);

            firstAdapter.setOnItemClickLitener((view, position, data) -> {
                //跳转到产品页面
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), ProductActivity.class);
                // ProductActivity gets the tapped category's id under the key categoryId, the same
                // key the banner click uses.
                mIntent.putExtra("categoryId",data.getCategoryId());
                startActivity(mIntent);
            });
            firstRecyclerview.setAdapter(firstAdapter);

            //插画师
            secondRecyclerview = v.findViewById(R.id.secondRecyclerview);
            secondRecyclerview.setNestedScrollingEnabled(false);
            secondRecyclerview.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            secondRecyclerview.setLayoutManager(linearLayoutManager);
            secondAdapter = getSecondListAdapter();
            secondAdapter.setData(pinterContentList);

            // Illustrator rows take taps but do nothing with them.
            secondAdapter.setOnItemClickLitener((view, position, data) -> {
            });
            secondRecyclerview.setAdapter(secondAdapter);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * First link of the chain, called from initView and from each pull-to-refresh.
     */
    private void initBannerData(){
        //查询轮播数据
        OkHttpUtil mOkHttpUtil = new OkHttpUtil((XActivity) getActivity());
        mOkHttpUtil.get(API.bannerList,
                new XbyOkhttpCallback<List<BannerRespon>>(){
                    @Override
                    public void onResponse(List<BannerRespon> result) {
                        List<String> images = new ArrayList<>();
                        for(BannerRespon img:result){
                            // Each image URL is API.bannerImgUrl followed by the banner's image
                            // name. The list keeps the same order as result, so one carousel
                            // position indexes both.
                            images.add(API.bannerImgUrl+img.getBannerImage());
                        }
                        //点击事件监听
                        banner.setOnBannerListener(position -> {
                            BannerRespon mBanner=result.get(position);
                            // Only type-1 banners react to taps. Their bannerUrl holds a category
                            // id, and Long.parseLong throws NumberFormatException if it is not a
                            // decimal number.
                            if(mBanner.getBannerType()==1){
                                Intent mIntent = new Intent();
                                mIntent.setClass(getActivity(), ProductActivity.class);
                                mIntent.putExtra("categoryId",Long.parseLong(mBanner.getBannerUrl()));
                                startActivity(mIntent);
                            }
                        });
                        banner.setImages(images).setImageLoader(new GlideImageLoader()).start();
                        banner.start();
                        // Next link in the chain; the failure branch calls it too, so categories
                        // still load without banners.
                        initProductList();
                    }
                    @Override
                    public void onFailure(String msg) {
                        initProductList();
                    }
                });

    }
    final void initProductList(){
        //查询分类数据
        OkHttpUtil mOkHttpUtil = new OkHttpUtil((XActivity) getActivity());
        mOkHttpUtil.get(API.categoryList,
                new XbyOkhttpCallback<List<CategoryRespon>>(){
                    @Override
                    public void onResponse(List<CategoryRespon> result) {
                        productContentList.addAll(result);
                        firstAdapter.notifyDataSetChanged();
                        // Illustrators are requested after categories whether or not this request
                        // succeeds.
                        initPinterList();
                    }
                    @Override
                    public void onFailure(String msg) {
                        initPinterList();
                    }
                });

    }
    private void initPinterList(){
        OkHttpUtil mOkHttpUtil = new OkHttpUtil((XActivity) getActivity());
        mOkHttpUtil.get(API.pinterList,
                new XbyOkhttpCallback<List<PinterRespon>>(){
                    @Override
                    public void onResponse(List<PinterRespon> result) {
                        pinterContentList.addAll(result);
                        secondAdapter.notifyDataSetChanged();
                        // End of the chain: finishRefresh reports success here, and
                        // finishRefresh(false) reports a failed refresh below. A pull's animation
                        // stops only at this step.
                        mPullToRefreshView.finishRefresh();
                    }
                    @Override
                    public void onFailure(String msg) {
                        mPullToRefreshView.finishRefresh(false);
                    }
                });
    }

    private class MyFirstViewHolder extends BaseViewHolder<CategoryRespon> {
        private TextView textView,productMoney,productSold;
        private ImageView productImage;

        public MyFirstViewHolder(View itemView) {
            super(itemView);
            textView =itemView.findViewById(R.id.productName);
            productMoney =itemView.findViewById(R.id.productMoney);
            productSold =itemView.findViewById(R.id.productSold);
            productImage =itemView.findViewById(R.id.productImage);

        }

        @Override
        public void setData(CategoryRespon data) {
            textView.setText(data.getCategoryName());
            // The price is shown with a ¥ prefix and the sale count with 次定制 appended, e.g. 99 and
            // 12 become ¥99 and 12次定制.
            productMoney.setText("¥"+data.getCategoryRealprice());
            productSold.setText(data.getCategorySalecount()+"次定制");
            // The image URL is API.categoryImgUrl plus the photo name passed through
            // Util.appendSuffix with API.SUFFIX; Glide center-crops it into the cell.
            Glide.with(getActivity()).load(API.categoryImgUrl+ Util.appendSuffix(data.getCategoryPhoto(),API.SUFFIX)).centerCrop().into(productImage);
        }
    }

    /**
     * Anonymous adapter that inflates product_item for each category row and binds it through
     * MyFirstViewHolder.
     */
    private BaseAdapter<CategoryRespon> getFirstListAdapter() {
        return new BaseAdapter<CategoryRespon>() {
            @Override
            protected BaseViewHolder<CategoryRespon> getViewHolder(View itemView) {
                return new MyFirstViewHolder(itemView);
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.product_item;
            }
        };
    }

    private class MySecondViewHolder extends BaseViewHolder<PinterRespon> {
        private TextView pinterName,pinterDesc;
        private ImageView pinterImage;

        public MySecondViewHolder(View itemView) {
            super(itemView);
            pinterName =itemView.findViewById(R.id.pinterName);
            pinterImage=itemView.findViewById(R.id.pinterImage);
            pinterDesc =itemView.findViewById(R.id.pinterDesc);
        }

        @Override
        public void setData(PinterRespon data) {
            pinterName.setText(data.getPinterNickname());
            pinterDesc.setText(data.getPinterIntroduction());
            // Unlike category photos, illustrator head images get no suffix appended.
            Glide.with(getActivity()).load(API.pinterImgUrl+data.getPinterHeadimage()).centerCrop().into(pinterImage);
        }
    }
    /**
     * Same pattern as getFirstListAdapter, with pinter_item rows bound by MySecondViewHolder.
     */
    private BaseAdapter<PinterRespon> getSecondListAdapter() {
        return new BaseAdapter<PinterRespon>() {
            @Override
            protected BaseViewHolder<PinterRespon> getViewHolder(View itemView) {
                return new MySecondViewHolder(itemView);
            }

            @Override
            protected int getItemLayoutId() {
                return R.layout.pinter_item;
            }
        };
    }

    @Override
    public int initLayoutId() {
        return R.layout.first_fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started, and onStop pauses it again.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
