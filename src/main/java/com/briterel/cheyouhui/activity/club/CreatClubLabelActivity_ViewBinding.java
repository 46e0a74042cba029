/*
 * Butter Knife binding that assigns the TagFlowLayout with id tfl_label to tflLabel and clears it
 * on unbind; unbinding twice throws.
 */
package com.briterel.cheyouhui.activity.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CreatClubLabelActivity_ViewBinding<T extends CreatClubLabelActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreatClubLabelActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout lacks tfl_label or that view is not a TagFlowLayout.
    target.tflLabel = Utils.findRequiredViewAsType(source, R.id.tfl_label, "field 'tflLabel'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tflLabel = null;

    this.target = null;
  }
}
