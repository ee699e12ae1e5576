/*
 * Shows a two-column list in an XRecyclerView and leaves the loading of data to subclasses.
 * initView builds the list and an adapter bound to the shared mDataList. The pull-to-refresh and
 * load-more callbacks hand that same list to the abstract onRefresh and onLoadMore hooks, which
 * fill or change it, and reloadData redraws it. Item layout and view holders come from the
 * subclass through the inner BaseListAdapter.
 */
package com.telsanex.pinterclub;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.telsanex.pinterclub.adapter.BaseAdapter;
import com.telsanex.pinterclub.interfaces.OnItemClickLinstener;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xrecyclerview.XRecyclerView;
import com.telsanex.pinterclub.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * 列表 Fragment
 */
public abstract class BaseListFragment<T> extends BaseFragment implements XRecyclerView.LoadingListener, OnItemClickLinstener<T> {

    public XRecyclerView mRecyclerView;
    public BaseListAdapter mAdapter;
    /**
     * Shared list: the adapter holds it and both hooks receive it, so subclasses change it in
     * place rather than replace it.
     */
    public ArrayList<T> mDataList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setRefreshProgressStyle(AVLoadingIndicatorView.BALL_SPIN_FADE_LOADER);
        mRecyclerView.setLoadingMoreProgressStyle(AVLoadingIndicatorView.BALL_ROTATE);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setLoadingListener(this);
        mRecyclerView.setRefreshing(true);
        // The adapter comes from the overridable getListAdapter and gets its data and click
        // listener before it is attached to the view.
        mAdapter = getListAdapter();
        mAdapter.setData(mDataList);
        mAdapter.setOnItemClickLitener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    public BaseListAdapter getListAdapter() {
        return new BaseListAdapter();
    }

    @Override
    public void onRefresh() {
        onRefresh(mDataList);
        // refreshComplete runs as soon as the hook returns, so data that arrives later only
        // appears once reloadData is called.
        mRecyclerView.refreshComplete();
    }

    protected abstract void onRefresh(ArrayList<T> dataList);
    protected void reloadData(){
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onLoadMore() {
        onLoadMore(mDataList);
        // As with refresh, the load-more indicator stops when the hook returns, not when new items
        // exist.
        mRecyclerView.loadMoreComplete();
    }

    protected abstract void onLoadMore(ArrayList<T> dataList);



    protected abstract int getListItemLayoutId();

    protected abstract BaseViewHolder<T> getListItemViewHolder(View view);


    /**
     * Hands item layout and view holder creation back to the enclosing fragment's abstract
     * methods.
     */
    public class BaseListAdapter extends BaseAdapter<T> {
        @Override
        protected BaseViewHolder<T> getViewHolder(View view) {
            return getListItemViewHolder(view);
        }

        @Override
        protected int getItemLayoutId() {
            return getListItemLayoutId();
        }
    }

}
