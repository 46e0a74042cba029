/*
 * Looks up the four views of a RequestFriendActivity by id in the given root view and stores them
 * in its fields; unbind sets those fields back to null.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class RequestFriendActivity_ViewBinding<T extends RequestFriendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RequestFriendActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the layout lacks the id or the view is of
    // another type.
    target.et_greetings = Utils.findRequiredViewAsType(source, R.id.et_greetings, "field 'et_greetings'", EditText.class);
    target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_greetings = null;
    target.et_amount = null;
    target.btn_send = null;
    target.rootView = null;

    this.target = null;
  }
}
