/*
 * Binds MineLinksActivity's eight view fields by id from a source view in the constructor, using
 * ButterKnife's Utils, which throws if a required view is absent. unbind nulls those fields and
 * clears target, so it can succeed only once per binding.
 */
package com.briterel.cheyouhui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MineLinksActivity_ViewBinding<T extends MineLinksActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MineLinksActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the view to the field's type; viewWx and viewQq are plain
    // Views, so they use findRequiredView.
    target.tvIdWx = Utils.findRequiredViewAsType(source, R.id.tv_id_wx, "field 'tvIdWx'", TextView.class);
    target.tvBtnWx = Utils.findRequiredViewAsType(source, R.id.tv_btn_wx, "field 'tvBtnWx'", TextView.class);
    target.llWx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'llWx'", LinearLayout.class);
    target.viewWx = Utils.findRequiredView(source, R.id.view_wx, "field 'viewWx'");
    target.tvIdQq = Utils.findRequiredViewAsType(source, R.id.tv_id_qq, "field 'tvIdQq'", TextView.class);
    target.viewQq = Utils.findRequiredView(source, R.id.view_qq, "field 'viewQq'");
    target.tvBtnQq = Utils.findRequiredViewAsType(source, R.id.tv_btn_qq, "field 'tvBtnQq'", TextView.class);
    target.llQq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'llQq'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIdWx = null;
    target.tvBtnWx = null;
    target.llWx = null;
    target.viewWx = null;
    target.tvIdQq = null;
    target.viewQq = null;
    target.tvBtnQq = null;
    target.llQq = null;

    // Clearing target releases the activity and arms the double-unbind check above.
    this.target = null;
  }
}
