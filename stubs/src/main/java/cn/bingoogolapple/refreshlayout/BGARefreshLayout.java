// Replacement for the BGARefreshLayout library (cn.bingoogolapple.refreshlayout): a vertical container whose content child can be pulled down to refresh.
package cn.bingoogolapple.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Unlike the library, this layout never calls the delegate's onBGARefreshLayoutBeginLoadingMore
 * and builds no load-more footer.
 */
public class BGARefreshLayout extends LinearLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** false: no loading more was started. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGANormalRefreshViewHolder holder;
    private View header;
    private BGARefreshLayoutDelegate delegate;
    private boolean refreshing, pulling;
    private float downY;
    private final int touchSlop, refreshHeight;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder refreshViewHolder) {
        if (header != null) {
            removeView(header);
        }
        holder = refreshViewHolder;
        header = holder.getRefreshHeaderView();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    /** Shows the refreshing header; the caller does the loading itself. */
    public void beginRefreshing() {
        if (refreshing || holder == null) {
            return;
        }
        refreshing = true;
        holder.changeToRefreshing();
        setHeaderHeight(refreshHeight);
    }

    public void endRefreshing() {
        refreshing = false;
        if (header == null || header.getLayoutParams().height == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(header.getLayoutParams().height, 0);
        animator.setDuration(holder.getTopAnimDuration());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!refreshing && !pulling) {
                    setHeaderHeight((Integer) animation.getAnimatedValue());
                }
            }
        });
        animator.start();
    }

    private void setHeaderHeight(int height) {
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (holder == null || refreshing || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop && !content().canScrollVertically(-1)) {
                    pulling = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int height = (int) Math.max(0, Math.min(2 * refreshHeight, (ev.getY() - downY) / 2));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                holder.changeToPulling(height >= refreshHeight);
                setHeaderHeight(height);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (height >= refreshHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefreshing();
                    if (delegate != null) {
                        delegate.onBGARefreshLayoutBeginRefreshing(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }
}
