/*
 * Subclasses bind one item of type T in setData; the base class only passes the row view up.
 */
package com.telsanex.pinterclub.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ViewHolder基类，setData把一条数据显示到条目上
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(T data);
}
