/*
 * Callback given the tapped view, its position and its item.
 */
package com.telsanex.pinterclub.interfaces;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnItemClickLinstener<T> {
    void onItemClick(View view, int position, T data);
}
