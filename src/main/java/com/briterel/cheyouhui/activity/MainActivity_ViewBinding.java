/*
 * Binds MainActivity's views. The constructor looks up each required view by id in source and
 * stores it in the matching field of the target. unbind nulls those fields and drops the target,
 * so a second unbind throws.
 */
package com.briterel.cheyouhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.fragmentView = Utils.findRequiredViewAsType(source, R.id.fragmentView, "field 'fragmentView'", RelativeLayout.class);
    target.rbtnHome = Utils.findRequiredViewAsType(source, R.id.rbtn_home, "field 'rbtnHome'", RadioButton.class);
    target.rbtnMessage = Utils.findRequiredViewAsType(source, R.id.rbtn_message, "field 'rbtnMessage'", RadioButton.class);
    target.rbtnCommunicate = Utils.findRequiredViewAsType(source, R.id.rbtn_communicate, "field 'rbtnCommunicate'", RadioButton.class);
    target.rbtnSquare = Utils.findRequiredViewAsType(source, R.id.rbtn_square, "field 'rbtnSquare'", RadioButton.class);
    target.rbtnMine = Utils.findRequiredViewAsType(source, R.id.rbtn_mine, "field 'rbtnMine'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.tvMessageShow = Utils.findRequiredViewAsType(source, R.id.tv_message_show, "field 'tvMessageShow'", TextView.class);
    target.tvCommunicateShow = Utils.findRequiredViewAsType(source, R.id.tv_communicate_show, "field 'tvCommunicateShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fragmentView = null;
    target.rbtnHome = null;
    target.rbtnMessage = null;
    target.rbtnCommunicate = null;
    target.rbtnSquare = null;
    target.rbtnMine = null;
    target.radioGroup = null;
    target.tvMessageShow = null;
    target.tvCommunicateShow = null;

    // Clearing target makes any later unbind call fail the check above.
    this.target = null;
  }
}
