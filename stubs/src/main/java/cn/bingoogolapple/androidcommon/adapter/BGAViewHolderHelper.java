// Replacement for the BGAAdapter library (cn.bingoogolapple.androidcommon.adapter): the child views of one row, looked up once, and the row's child clicks.
package cn.bingoogolapple.androidcommon.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BGAViewHolderHelper implements View.OnClickListener {

    private final SparseArray<View> views = new SparseArray<>();
    private final ViewGroup adapterView;
    private final View convertView;
    private final BGAAdapterViewAdapter<?> adapter;
    int position;

    BGAViewHolderHelper(ViewGroup adapterView, View convertView, BGAAdapterViewAdapter<?> adapter) {
        this.adapterView = adapterView;
        this.convertView = convertView;
        this.adapter = adapter;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public BGAViewHolderHelper setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /** Taps on this child go to the adapter's BGAOnItemChildClickListener with the row position. */
    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.mOnItemChildClickListener != null) {
            adapter.mOnItemChildClickListener.onItemChildClick(adapterView, v, position);
        }
    }
}
