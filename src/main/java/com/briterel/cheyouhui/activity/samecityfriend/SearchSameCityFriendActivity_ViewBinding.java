/*
 * Binds the three LinearLayout fields of SearchSameCityFriendActivity to their views by id when
 * constructed, and unbind sets them and its own target to null. A second unbind call throws,
 * because the target has already been cleared.
 */
package com.briterel.cheyouhui.activity.samecityfriend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class SearchSameCityFriendActivity_ViewBinding<T extends SearchSameCityFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchSameCityFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or the view is not a
    // LinearLayout.
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_search_conditions = Utils.findRequiredViewAsType(source, R.id.ll_search_conditions, "field 'll_search_conditions'", LinearLayout.class);
    target.ll_search_pinpai = Utils.findRequiredViewAsType(source, R.id.ll_search_pinpai, "field 'll_search_pinpai'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this check stops the fields from being
    // cleared a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_search = null;
    target.ll_search_conditions = null;
    target.ll_search_pinpai = null;

    this.target = null;
  }
}
