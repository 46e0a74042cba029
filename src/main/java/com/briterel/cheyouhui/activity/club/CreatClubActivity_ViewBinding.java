/*
 * Butter Knife view binding for CreatClubActivity: the constructor finds the seven views by id in
 * source and assigns them to the activity's fields, and unbind clears them again.
 */
package com.briterel.cheyouhui.activity.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class CreatClubActivity_ViewBinding<T extends CreatClubActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreatClubActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view has
    // a different type.
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_selectimg = Utils.findRequiredViewAsType(source, R.id.tv_selectimg, "field 'tv_selectimg'", TextView.class);
    target.btn_supercar = Utils.findRequiredViewAsType(source, R.id.btn_supercar, "field 'btn_supercar'", Button.class);
    target.btn_locomotive = Utils.findRequiredViewAsType(source, R.id.btn_locomotive, "field 'btn_locomotive'", Button.class);
    target.btn_pinpai = Utils.findRequiredViewAsType(source, R.id.btn_pinpai, "field 'btn_pinpai'", Button.class);
    target.btn_nextstep = Utils.findRequiredViewAsType(source, R.id.btn_nextstep, "field 'btn_nextstep'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_header = null;
    target.iv_cover = null;
    target.tv_selectimg = null;
    target.btn_supercar = null;
    target.btn_locomotive = null;
    target.btn_pinpai = null;
    target.btn_nextstep = null;

    // Clearing target marks the binding as used up and drops its reference to the activity.
    this.target = null;
  }
}
