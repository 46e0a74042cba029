/*
 * Binds rvRedpackage for RedPackageReceiveRecordlActivity: the constructor looks up
 * R.id.rv_redpackage in the source view and stores it on the target, and unbind clears it again.
 */
package com.briterel.cheyouhui.activity.redpackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class RedPackageReceiveRecordlActivity_ViewBinding<T extends RedPackageReceiveRecordlActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RedPackageReceiveRecordlActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an LFRecyclerView.
    target.rvRedpackage = Utils.findRequiredViewAsType(source, R.id.rv_redpackage, "field 'rvRedpackage'", LFRecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind, after target was set to null, throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRedpackage = null;

    this.target = null;
  }
}
