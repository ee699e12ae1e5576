/*
 * Builds both extra rows once, in the constructor, and hands the same two view instances to
 * WrapAdapter, which puts them at the first and last positions and shifts the caller's positions
 * by one. The state lives in refreshing, loadingMore and headerHeight. Touch handling grows the
 * header and turns a deep enough pull into setRefreshing(true), while onScrollStateChanged sets
 * loadingMore and shows the footer. Each flag stays set until refreshComplete or loadMoreComplete.
 * refreshing blocks both further pulls and load-more, and loadingMore blocks another load-more.
 */
package com.telsanex.pinterclub.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.pinterclub.xrecyclerview.progressindicator.AVLoadingIndicatorView;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter given to setAdapter is wrapped with
 * a refresh header (first row) and a loading footer (last row). A pull down at the top past the
 * header's height, or setRefreshing(true), shows the header and calls onRefresh; coming to rest
 * with the last row in view calls onLoadMore. refreshComplete / loadMoreComplete hide them again.
 */
public class XRecyclerView extends RecyclerView {
    /**
     * These are the view types WrapAdapter reports for the first and last positions, so the
     * caller's adapter must not use either value.
     */
    private static final int TYPE_HEADER = -1001;
    private static final int TYPE_FOOTER = -1002;
    private static final int DEFAULT_COLOR = 0xFFB1B1B1;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private LinearLayout headerView;
    private ImageView arrowView;
    private AVLoadingIndicatorView refreshIndicator;
    private TextView headerText;
    private LinearLayout footerView;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Height a pull must reach to trigger a refresh, and the height held while refreshing: six
     * times the padding, which is 60 dp.
     */
    private int refreshHeight;
    /**
     * Current header height in px, where 0 means collapsed; setHeaderHeight keeps it in step with
     * the header's layout params.
     */
    private int headerHeight;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float lastY = -1;

    /**
     * Every change in the caller's adapter becomes a full notifyDataSetChanged on the wrapper, so
     * no position ever has to be shifted by one for the header.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10 dp in px, truncated. Example: at density 3 the padding is 30 px and refreshHeight is
        // 180 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        refreshHeight = 6 * padding;

        headerView = new LinearLayout(context);
        headerView.setGravity(Gravity.CENTER);
        arrowView = new ImageView(context);
        refreshIndicator = new AVLoadingIndicatorView(context);
        refreshIndicator.setIndicatorColor(DEFAULT_COLOR);
        headerText = new TextView(context);
        headerText.setPadding(padding, 0, 0, 0);
        headerView.addView(arrowView);
        headerView.addView(refreshIndicator);
        headerView.addView(headerText);
        // Height 0 keeps the header row collapsed until a pull or setRefreshing grows it.
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        headerView.setVisibility(INVISIBLE);

        footerView = new LinearLayout(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, padding, 0, padding);
        loadingIndicator = new AVLoadingIndicatorView(context);
        loadingIndicator.setIndicatorColor(DEFAULT_COLOR);
        TextView footerText = new TextView(context);
        footerText.setPadding(padding, 0, 0, 0);
        footerText.setText("正在加载...");
        footerView.addView(loadingIndicator);
        footerView.addView(footerText);
        // The footer starts at height 0 and GONE; showFooter always changes both together.
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footerView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setRefreshProgressStyle(int style) {
        refreshIndicator.setIndicatorId(style);
    }

    public void setLoadingMoreProgressStyle(int style) {
        loadingIndicator.setIndicatorId(style);
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    /**
     * Colour of both loading indicators.
     */
    public void setLoadingBarColor(int color) {
        refreshIndicator.setIndicatorColor(color);
        loadingIndicator.setIndicatorColor(color);
    }

    /**
     * true shows the refresh header and calls onRefresh (once a listener is set); false hides it.
     */
    public void setRefreshing(boolean refreshing) {
        // With no listener set, true is ignored: refreshing stays false and the header stays
        // hidden.
        if (!refreshing) {
            refreshComplete();
        } else if (loadingListener != null) {
            this.refreshing = true;
            // Swaps the arrow for the spinning indicator and holds the header at refreshHeight
            // until refreshComplete.
            arrowView.setVisibility(GONE);
            refreshIndicator.setVisibility(VISIBLE);
            headerText.setText("正在刷新...");
            setHeaderHeight(refreshHeight);
            // onRefresh runs within this call, after the header is already showing.
            loadingListener.onRefresh();
        }
    }

    /**
     * setRefreshing(false) also ends here; if no refresh is running, this only collapses the
     * header.
     */
    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        // Clearing the flag lets onScrollStateChanged start the next load-more.
        loadingMore = false;
        showFooter(false);
    }

    /**
     * A GONE row still takes its room in a RecyclerView, so the height goes to 0 as well.
     */
    private void showFooter(boolean show) {
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        params.height = show ? LayoutParams.WRAP_CONTENT : 0;
        footerView.setLayoutParams(params);
        footerView.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper serves the shared headerView and footerView at its first and last positions.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // Registered only after the wrapper exists, because dataObserver calls wrapAdapter.
        adapter.registerAdapterDataObserver(dataObserver);
    }

    private void setHeaderHeight(int height) {
        headerHeight = height;
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        // At height 0 the row is already collapsed, so INVISIBLE is enough to hide it.
        headerView.setVisibility(height > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // the header is attached only while the top of the list is in view
        boolean onTop = headerView.getParent() != null;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the finger starts so the first MOVE measures from here.
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If no DOWN was seen since the last reset, this MOVE only records its position
                // and yields a delta of 0.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Grows the header while the finger pulls down, and keeps following upward moves
                // while the header is still open so it can be pushed back.
                if (onTop && !refreshing && loadingListener != null && (deltaY > 0 || headerHeight > 0)) {
                    // Half of the finger's travel, floored at 0. A 100 px drag adds 50 px, so
                    // reaching a 60 dp header takes 120 dp of pull.
                    setHeaderHeight(Math.max(0, headerHeight + (int) (deltaY / 2)));
                    boolean ready = headerHeight >= refreshHeight;
                    arrowView.setVisibility(VISIBLE);
                    // The arrow turns 180 degrees once the pull passes refreshHeight.
                    arrowView.setRotation(ready ? 180 : 0);
                    refreshIndicator.setVisibility(GONE);
                    headerText.setText(ready ? "释放立即刷新" : "下拉刷新");
                    if (headerHeight > 0) {
                        // Returning here skips super.onTouchEvent, so the list itself does not
                        // scroll while the header is open.
                        return false;
                    }
                }
                break;
            // UP, CANCEL and any other action end the gesture.
            default:
                lastY = -1;
                if (!refreshing && headerHeight > 0) {
                    // A pull that reached refreshHeight starts the refresh; a shorter one snaps
                    // the header back to 0.
                    if (headerHeight >= refreshHeight) {
                        setRefreshing(true);
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        // Acts only once scrolling has stopped, nothing is loading, and the layout manager is
        // linear; a GridLayoutManager counts, because it extends LinearLayoutManager.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || refreshing || loadingMore
                || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // the last row of the caller's list (the one before the footer) is in view
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // getItemCount includes the header and footer, so count - 2 is the caller's last row.
        // Example: 10 rows make 12 items, and a last visible position of 10 or more triggers. The
        // last check stops a list that fits entirely on screen from loading more.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 2
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // Set before onLoadMore, so another idle state before loadMoreComplete does not load
            // again.
            loadingMore = true;
            showFooter(true);
            loadingListener.onLoadMore();
        }
    }

    /**
     * The caller's adapter with the header in front and the footer behind.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemCount() {
            // Two extra positions even for an empty list; then position 0 is the header and
            // position 1 the footer.
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            // Caller positions are shifted back by one to skip the header.
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // ViewHolder is abstract, so an empty anonymous subclass wraps the same header
                // view each time.
                return new ViewHolder(headerView) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footerView) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer need no binding, because their content is changed directly on the
            // views.
            if (position > 0 && position < getItemCount() - 1) {
                // The holder came from the caller's onCreateViewHolder, so passing it back is
                // unchecked.
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        /**
         * In a grid the header and the footer take a whole row.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The wrapper is attached during setAdapter, so a grid manager must be set before
            // setAdapter to get this lookup.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int type = getItemViewType(position);
                        // Example: with 3 spans, the first and last positions each take all 3, and
                        // every other position takes 1.
                        return type == TYPE_HEADER || type == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }
}
