/*
 * Links the five view fields of SendRedPackageActivity to their layout ids and releases them on
 * unbind, so those fields are non-null between construction and unbind.
 */
package com.briterel.cheyouhui.activity.redpackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class SendRedPackageActivity_ViewBinding<T extends SendRedPackageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SendRedPackageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each view is looked up in source by id and cast to the field's type; the quoted field
    // description is used in the error raised when the view is missing or of another type.
    target.etRedpackageAmount = Utils.findRequiredViewAsType(source, R.id.et_redpackage_amount, "field 'etRedpackageAmount'", EditText.class);
    target.etRedpackageTips = Utils.findRequiredViewAsType(source, R.id.et_redpackage_tips, "field 'etRedpackageTips'", EditText.class);
    target.tvRedpackageAmount = Utils.findRequiredViewAsType(source, R.id.tv_redpackage_amount, "field 'tvRedpackageAmount'", TextView.class);
    target.btnRedpackageSend = Utils.findRequiredViewAsType(source, R.id.btn_redpackage_send, "field 'btnRedpackageSend'", Button.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the activity's references to its views.
    target.etRedpackageAmount = null;
    target.etRedpackageTips = null;
    target.tvRedpackageAmount = null;
    target.btnRedpackageSend = null;
    target.rootView = null;

    // Nulling target is what lets the check above detect repeated unbinding.
    this.target = null;
  }
}
