/*
 * Connects AddFriendActivity's three layout fields to views found by id under a source view, and
 * undoes that in unbind. Each lookup requires the view to exist as a LinearLayout, and the quoted
 * field name labels the error if it does not.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class AddFriendActivity_ViewBinding<T extends AddFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AddFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_search_conditions = Utils.findRequiredViewAsType(source, R.id.ll_search_conditions, "field 'll_search_conditions'", LinearLayout.class);
    target.ll_search_pinpai = Utils.findRequiredViewAsType(source, R.id.ll_search_pinpai, "field 'll_search_pinpai'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind works only once: the target reference is cleared at its end, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_search = null;
    target.ll_search_conditions = null;
    target.ll_search_pinpai = null;

    this.target = null;
  }
}
