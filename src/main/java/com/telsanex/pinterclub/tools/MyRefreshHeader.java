/*
 * A pull-to-refresh header for the SmartRefreshLayout library that shows only a loading indicator,
 * centred horizontally on the app's base colour. The refresh layout calls the RefreshHeader
 * callbacks as the user drags, releases and finishes. Every callback here is empty, so nothing in
 * this class reacts to drag progress or state changes, and the header simply moves in with the
 * content.
 */
package com.telsanex.pinterclub.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.telsanex.pinterclub.R;
import com.telsanex.pinterclub.xrecyclerview.progressindicator.AVLoadingIndicatorView;

public class MyRefreshHeader extends LinearLayout implements RefreshHeader {

    private AVLoadingIndicatorView avLoadingIndicatorView;
    @SuppressLint("ResourceAsColor")
    public MyRefreshHeader(Context context) {
        super(context);

        setGravity(Gravity.CENTER_HORIZONTAL);
        // The colour resource is resolved to a colour int first, because setBackgroundColor reads
        // its argument as a colour value, not as a resource id.
        setBackgroundColor(getResources().getColor(R.color.app_base_color));
        // The indicator is built in code with its default settings and is the header's only child.
        avLoadingIndicatorView = new AVLoadingIndicatorView(context);
        addView(avLoadingIndicatorView);

    }


    @Override
    @NonNull
    public View getView() {
        return this;//真实的视图就是自己，不能返回null
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null;
    }

    @Override
    public void setPrimaryColors(int... colors) { }//获取主要的颜色

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) { }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) { }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) { }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) { }

    /**
     * Returning 0 asks the layout to close the header with no extra delay after a refresh ends.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) { return 0; }//返回刷新完成所需要的时间。

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) { }

    /**
     * 是否支持水平拖动
     */
    @Override
    public boolean isSupportHorizontalDrag() { return false; }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) { }
}
