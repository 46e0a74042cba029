// Replacement for the LFRecyclerView library (me.leefeng.lfrecyclerview): a RecyclerView that wraps the app's adapter with a refresh row, a header and a load-more footer.
package me.leefeng.lfrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LFRecyclerView extends RecyclerView {

    public interface LFRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH = Integer.MIN_VALUE, TYPE_HEADER = Integer.MIN_VALUE + 1, TYPE_FOOTER = Integer.MIN_VALUE + 2;

    private final Wrapper wrapper = new Wrapper();
    private Adapter inner;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (inner.getItemCount() > 0) {
                noData = false;
            }
            updateFooter();
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };
    private final TextView refreshView, footerView;
    private View headerView;
    private LFRecyclerViewListener listener;
    private boolean refreshEnabled = true, loadMoreEnabled, refreshing, showRefreshRow, loading, noData;
    private String footText = "加载更多", noDataText = "暂无数据";
    private float downY = -1;

    public LFRecyclerView(Context context) {
        this(context, null);
    }

    public LFRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // a vertical list unless the screen sets another layout manager
        setLayoutManager(new LinearLayoutManager(context));
        refreshView = row(context);
        footerView = row(context);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        updateFooter();
    }

    private static TextView row(Context context) {
        TextView tv = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF999999);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (inner != null) {
            inner.unregisterAdapterDataObserver(observer);
        }
        inner = adapter;
        if (inner != null) {
            inner.registerAdapterDataObserver(observer);
        }
        super.setAdapter(wrapper);
    }

    public void setLFRecyclerViewListener(LFRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height));
        headerView = view;
        wrapper.notifyDataSetChanged();
    }

    public void setRefresh(boolean refresh) {
        refreshEnabled = refresh;
    }

    public void setLoadMore(boolean loadMore) {
        if (loadMoreEnabled != loadMore) {
            loadMoreEnabled = loadMore;
            wrapper.notifyDataSetChanged();
        }
    }

    public void setFootText(String text) {
        footText = text;
        updateFooter();
    }

    public void setNoDateText(String text) {
        noDataText = text;
        updateFooter();
    }

    public void setNoDateShow() {
        noData = true;
        updateFooter();
        wrapper.notifyDataSetChanged();
    }

    public void stopRefresh(boolean success) {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        refreshView.setText(success ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && showRefreshRow) {
                    showRefreshRow = false;
                    wrapper.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    public void stopLoadMore() {
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        footerView.setText(noData ? noDataText : loading ? "正在加载..." : footText);
    }

    private boolean footerShown() {
        return loadMoreEnabled || noData;
    }

    private void startRefresh() {
        refreshing = true;
        showRefreshRow = true;
        refreshView.setText("正在刷新...");
        wrapper.notifyDataSetChanged();
        scrollToPosition(0);
        listener.onRefresh();
    }

    private void startLoadMore() {
        if (loadMoreEnabled && !loading && !refreshing && listener != null) {
            loading = true;
            updateFooter();
            listener.onLoadMore();
        }
    }

    /**
     * A downward drag of at least 60dp that starts and ends with the list at its top starts a refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Touches are only watched here and always passed on to the list, and nothing moves while
        // the finger drags. The refresh row appears only after a qualifying release. The library's
        // own view instead shows a pull header that grows with the drag.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : e.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (downY >= 0 && refreshEnabled && !refreshing && listener != null && !canScrollVertically(-1)
                        && e.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
                    startRefresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && footerShown() && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == wrapper.getItemCount() - 1) {
            startLoadMore();
        }
    }

    private class Wrapper extends Adapter<ViewHolder> {

        private int offset() {
            return (showRefreshRow ? 1 : 0) + (headerView != null ? 1 : 0);
        }

        @Override
        public int getItemCount() {
            return offset() + (inner == null ? 0 : inner.getItemCount()) + (footerShown() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (showRefreshRow && position == 0) {
                return TYPE_REFRESH;
            }
            if (headerView != null && position == offset() - 1) {
                return TYPE_HEADER;
            }
            int p = position - offset();
            if (inner == null || p >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(p);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH || viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                return new ViewHolder(viewType == TYPE_REFRESH ? refreshView : viewType == TYPE_HEADER ? headerView : footerView) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = holder.getItemViewType();
            if (type != TYPE_REFRESH && type != TYPE_HEADER && type != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position - offset());
            }
        }
    }
}
