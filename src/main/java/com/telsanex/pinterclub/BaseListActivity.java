/*
 * Generic pull-to-refresh list screen built on XRecyclerView. The adapter and the subclass's
 * onRefresh and onLoadMore hooks share one list, mDataList. Subclasses fill or extend that list in
 * place and call reloadData to redraw it. Row views and layouts come from the subclass through
 * BaseListAdapter.
 */
package com.telsanex.pinterclub;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.telsanex.pinterclub.adapter.BaseAdapter;
import com.telsanex.pinterclub.interfaces.OnItemClickLinstener;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;
import com.telsanex.pinterclub.xrecyclerview.XRecyclerView;
import com.telsanex.pinterclub.xrecyclerview.progressindicator.AVLoadingIndicatorView;

import java.util.ArrayList;

public abstract class BaseListActivity<T> extends BaseActivity implements XRecyclerView.LoadingListener,OnItemClickLinstener<T> {
	private BaseListAdapter mAdapter;
	/**
	 * Never reassigned, so the adapter always sees the same list object that the subclass edits.
	 */
	private ArrayList<T> mDataList = new ArrayList<>();
	protected XRecyclerView mRecyclerView;

	@Override
	public int initLayoutId() {
		return R.layout.base_list_fragment;
	}

	@Override
	public void initView() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		mRecyclerView.setRefreshProgressStyle(AVLoadingIndicatorView.BALL_SPIN_FADE_LOADER);
		mRecyclerView.setLoadingMoreProgressStyle(AVLoadingIndicatorView.BALL_ROTATE);
		mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
		mRecyclerView.setLoadingListener(this);

		// Starts the screen in the refreshing state.
		mRecyclerView.setRefreshing(true);

		mAdapter=getListAdapter();
		mAdapter.setData(mDataList);
		mAdapter.setOnItemClickLitener(this);
		mRecyclerView.setAdapter(mAdapter);
	}
	/**
	 * Override this to supply a different adapter; the default delegates its rows to this
	 * activity.
	 */
	public BaseListAdapter getListAdapter(){
		return new BaseListAdapter();
	}
	protected abstract BaseViewHolder<T> getListItemViewHolder(View view);

	@Override
	public void onRefresh() {
		onRefresh(mDataList);
		// The refresh indicator is stopped as soon as the subclass hook returns.
		mRecyclerView.refreshComplete();
	}
	protected abstract void onLoadMore(ArrayList<T> list);
	protected abstract void onRefresh(ArrayList<T> list);

	protected void reloadData() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		onLoadMore(mDataList);
		mRecyclerView.loadMoreComplete();
	}

	/**
	 * Bridges the adapter to the activity's abstract view-holder and layout methods.
	 */
	public class BaseListAdapter extends BaseAdapter<T> {
		@Override
		protected BaseViewHolder<T> getViewHolder(View itemView) {

			return getListItemViewHolder(itemView);
		}

		@Override
		protected int getItemLayoutId() {
			return getListItemLayoutId();
		}
	}

	protected abstract int getListItemLayoutId();

}
