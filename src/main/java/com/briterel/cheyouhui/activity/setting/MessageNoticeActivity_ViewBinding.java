/*
 * Binds and releases MessageNoticeActivity's seven view fields. The constructor looks up each id
 * in the source view and casts it to the field's type, and unbind sets the same fields back to
 * null.
 */
package com.briterel.cheyouhui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MessageNoticeActivity_ViewBinding<T extends MessageNoticeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageNoticeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong view type. The quoted
    // string names the field in that error.
    target.ivDynamicSwitch = Utils.findRequiredViewAsType(source, R.id.iv_dynamic_switch, "field 'ivDynamicSwitch'", ImageView.class);
    target.llDynamic = Utils.findRequiredViewAsType(source, R.id.ll_dynamic, "field 'llDynamic'", LinearLayout.class);
    target.ivSystemSwitch = Utils.findRequiredViewAsType(source, R.id.iv_system_switch, "field 'ivSystemSwitch'", ImageView.class);
    target.llSystem = Utils.findRequiredViewAsType(source, R.id.ll_system, "field 'llSystem'", LinearLayout.class);
    target.ivChatSwitch = Utils.findRequiredViewAsType(source, R.id.iv_chat_switch, "field 'ivChatSwitch'", ImageView.class);
    target.llChat = Utils.findRequiredViewAsType(source, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivDynamicSwitch = null;
    target.llDynamic = null;
    target.ivSystemSwitch = null;
    target.llSystem = null;
    target.ivChatSwitch = null;
    target.llChat = null;
    target.rootView = null;

    // Clearing target drops the reference to the activity and marks this binding as used up.
    this.target = null;
  }
}
