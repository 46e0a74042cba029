// Replacement for the BGARefreshLayout library (cn.bingoogolapple.refreshlayout): builds the pull-to-refresh header and its texts.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The header is one centred grey TextView; the library's header also has an arrow and a spinning
 * progress view, which this stub lacks.
 */
public class BGANormalRefreshViewHolder {

    private final Context context;
    /** No load-more footer is built: the app's only attached holder has loading more off. */
    private final boolean loadingMoreEnabled;
    private int loadMoreBackgroundColorRes, loadMoreBackgroundDrawableRes, refreshViewBackgroundColorRes;
    private String pullDownRefreshText = "下拉刷新", releaseRefreshText = "释放更新", refreshingText = "加载中...";
    private int topAnimDuration = 500;
    private TextView header;

    public BGANormalRefreshViewHolder(Context context, boolean loadingMoreEnabled) {
        this.context = context;
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setReleaseRefreshText(String text) {
        releaseRefreshText = text;
    }

    /**
     * Stored only; the library colours its load-more footer with it.
     */
    public void setLoadMoreBackgroundColorRes(int res) {
        loadMoreBackgroundColorRes = res;
    }

    public void setLoadMoreBackgroundDrawableRes(int res) {
        loadMoreBackgroundDrawableRes = res;
    }

    public void setRefreshViewBackgroundColorRes(int res) {
        refreshViewBackgroundColorRes = res;
        if (header != null) {
            header.setBackgroundColor(context.getResources().getColor(res));
        }
    }

    public void setTopAnimDuration(int duration) {
        topAnimDuration = duration;
    }

    int getTopAnimDuration() {
        return topAnimDuration;
    }

    View getRefreshHeaderView() {
        if (header == null) {
            header = new TextView(context);
            header.setGravity(Gravity.CENTER);
            header.setTextColor(0xFF999999);
            if (refreshViewBackgroundColorRes != 0) {
                header.setBackgroundColor(context.getResources().getColor(refreshViewBackgroundColorRes));
            }
        }
        return header;
    }

    /** Text while pulling: whether releasing now would refresh. */
    void changeToPulling(boolean releaseToRefresh) {
        header.setText(releaseToRefresh ? releaseRefreshText : pullDownRefreshText);
    }

    void changeToRefreshing() {
        header.setText(refreshingText);
    }
}
