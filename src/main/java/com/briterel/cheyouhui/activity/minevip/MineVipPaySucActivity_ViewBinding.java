/*
 * Binds the three TextViews of MineVipPaySucActivity by id from a root view, and nulls them again
 * on unbind. The constructor must run before the activity touches those fields.
 */
package com.briterel.cheyouhui.activity.minevip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MineVipPaySucActivity_ViewBinding<T extends MineVipPaySucActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MineVipPaySucActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not a
    // TextView. The quoted field name is used in that error message.
    target.tvBuyInfo = Utils.findRequiredViewAsType(source, R.id.tv_buy_info, "field 'tvBuyInfo'", TextView.class);
    target.tvCreateClub = Utils.findRequiredViewAsType(source, R.id.tv_create_club, "field 'tvCreateClub'", TextView.class);
    target.tvBuyRecords = Utils.findRequiredViewAsType(source, R.id.tv_buy_records, "field 'tvBuyRecords'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run once per binding. It nulls target at the end, so a second call reaches this
    // check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvBuyInfo = null;
    target.tvCreateClub = null;
    target.tvBuyRecords = null;

    this.target = null;
  }
}
