// Replacement for the BGAAdapter library (cn.bingoogolapple.androidcommon.adapter): a tap on a registered child view of a row.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
