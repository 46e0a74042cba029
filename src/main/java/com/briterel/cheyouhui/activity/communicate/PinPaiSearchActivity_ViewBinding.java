/*
 * Looks up rv_recommend and fl_content in the source view by id and assigns them to the target
 * activity's fields. unbind clears those fields and the stored target.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class PinPaiSearchActivity_ViewBinding<T extends PinPaiSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PinPaiSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rv_recommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rv_recommend'", RecyclerView.class);
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_recommend = null;
    target.fl_content = null;

    this.target = null;
  }
}
