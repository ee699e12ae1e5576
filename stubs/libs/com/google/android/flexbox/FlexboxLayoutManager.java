// Stand-in for the flexbox-layout library (not served here): a RecyclerView LayoutManager that puts items
// left to right and wraps them into rows (FlexDirection.ROW), spreading each row's spare width by the
// JustifyContent set; it scrolls vertically when the rows are taller than the view.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;
    private int contentHeight;
    private int scrollY;

    /**
     * This stub ignores the context, while the library's constructor keeps it.
     */
    public FlexboxLayoutManager(Context context) {
    }

    /**
     * The direction is stored but never read, so items are always laid out in rows from left to
     * right; the library also honours the reversed and column directions.
     */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is bound and placed on each pass, however many fall outside the view, whereas
        // the library lays out only the items that fill the visible area.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int width = getWidthMode() == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : getWidth() - left - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0, rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = outerWidth(child);
            if (!row.isEmpty() && rowWidth + w > width) {
                layoutRow(row, left, width == Integer.MAX_VALUE ? 0 : width - rowWidth, top);
                top += rowHeight;
                row.clear();
                rowWidth = rowHeight = 0;
            }
            row.add(child);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        layoutRow(row, left, width == Integer.MAX_VALUE ? 0 : width - rowWidth, top);
        contentHeight = top + rowHeight - getPaddingTop();
        scrollY = Math.max(0, Math.min(scrollY, maxScroll()));
        offsetChildrenVertical(-scrollY);
    }

    private void layoutRow(List<View> row, int left, int free, int top) {
        if (row.isEmpty()) return;
        free = Math.max(free, 0);
        int n = row.size(), x = left, gap = 0;
        switch (justifyContent) {
            case JustifyContent.FLEX_END: x += free; break;
            case JustifyContent.CENTER: x += free / 2; break;
            case JustifyContent.SPACE_BETWEEN: gap = n > 1 ? free / (n - 1) : 0; break;
            case JustifyContent.SPACE_AROUND: gap = free / n; x += gap / 2; break;
            default: break;
        }
        for (View child : row) {
            int w = outerWidth(child);
            layoutDecoratedWithMargins(child, x, top, x + w, top + outerHeight(child));
            x += w + gap;
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return maxScroll() > 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int d = Math.max(-scrollY, Math.min(dy, maxScroll() - scrollY));
        scrollY += d;
        offsetChildrenVertical(-d);
        return d;
    }
}
