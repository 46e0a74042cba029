/*
 * Connects MineFragment's view fields to the views found by id inside a root view, and clears them
 * again on unbind. The constructor must run with the inflated layout as source before the fragment
 * reads any of those fields. unbind is the matching teardown and works only once per instance.
 */
package com.briterel.cheyouhui.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id in source and casts the view to the given class. A
    // missing view or a wrong type throws IllegalStateException naming the quoted field, so a
    // layout lacking one of these ids fails here at bind time.
    target.ivSet = Utils.findRequiredViewAsType(source, R.id.iv_set, "field 'ivSet'", ImageView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvNameLogin = Utils.findRequiredViewAsType(source, R.id.tv_name_login, "field 'tvNameLogin'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.tvAttentions = Utils.findRequiredViewAsType(source, R.id.tv_attentions, "field 'tvAttentions'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvVisitors = Utils.findRequiredViewAsType(source, R.id.tv_visitors, "field 'tvVisitors'", TextView.class);
    target.llWallet = Utils.findRequiredViewAsType(source, R.id.ll_wallet, "field 'llWallet'", LinearLayout.class);
    target.llVip = Utils.findRequiredViewAsType(source, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
    target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
    target.llClub = Utils.findRequiredViewAsType(source, R.id.ll_club, "field 'llClub'", LinearLayout.class);
    target.llFriends = Utils.findRequiredViewAsType(source, R.id.ll_friends, "field 'llFriends'", LinearLayout.class);
    target.llCar = Utils.findRequiredViewAsType(source, R.id.ll_car, "field 'llCar'", LinearLayout.class);
    target.llAttentions = Utils.findRequiredViewAsType(source, R.id.ll_attentions, "field 'llAttentions'", LinearLayout.class);
    target.llFans = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    target.llVisitors = Utils.findRequiredViewAsType(source, R.id.ll_visitors, "field 'llVisitors'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls all 17 fields set in the constructor so the fragment no longer references those views.
    // A second call throws because target is already null, and @CallSuper obliges overriding
    // subclasses to call this method.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSet = null;
    target.ivHead = null;
    target.tvNameLogin = null;
    target.tvType = null;
    target.llName = null;
    target.tvAttentions = null;
    target.tvFans = null;
    target.tvVisitors = null;
    target.llWallet = null;
    target.llVip = null;
    target.llOrder = null;
    target.llClub = null;
    target.llFriends = null;
    target.llCar = null;
    target.llAttentions = null;
    target.llFans = null;
    target.llVisitors = null;

    // Cleared last so that the null check above rejects any later unbind.
    this.target = null;
  }
}
