/*
 * Abstract RecyclerView adapter over a list of T. Subclasses supply a row layout id and a holder.
 * The base inflates each row, passes the holder its element through setData, and wires an optional
 * row-click listener. setData must run before the list is laid out, because the item count reads
 * the stored list's size.
 */
package com.telsanex.pinterclub.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.pinterclub.interfaces.OnItemClickLinstener;
import com.telsanex.pinterclub.viewholder.BaseViewHolder;

import java.util.ArrayList;

/**
 * 适配器基类
 */

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    private ArrayList<T> dataList;
    private OnItemClickLinstener<T> onItemClickLinstener;

    @Override
    public int getItemCount() {
        // Reads the stored list directly, so a null list here throws NullPointerException.
        return dataList.size();
    }

    public void setData(ArrayList<T> dataList){
        this.dataList = dataList;
    }

    public void setOnItemClickLitener(OnItemClickLinstener<T> onItemClickLinstener){
        this.onItemClickLinstener = onItemClickLinstener;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, which leaves attachment to RecyclerView.
        return getViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(),parent,false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> baseViewHolder, final int position) {
        baseViewHolder.setData(dataList.get(position));
        // The listener is attached only during binding, so a listener set after a row is bound
        // reaches that row only when the row binds again.
        if(onItemClickLinstener != null){
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickLinstener.onItemClick(baseViewHolder.itemView,position,dataList.get(position));
                }
            });
        }
    }

    /**
     * 设置item布局的样式
     */
    protected abstract int getItemLayoutId();

    /**
     * 得到每一个Item的ViewHolder
     */
    protected abstract BaseViewHolder<T> getViewHolder(View itemView);
}
