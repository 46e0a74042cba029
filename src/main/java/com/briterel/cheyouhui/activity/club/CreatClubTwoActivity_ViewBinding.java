/*
 * Binds the activity's view fields: the constructor looks up fourteen views by id in the source
 * view and assigns them to the target's fields, and unbind later sets them all back to null.
 * ButterKnife's findRequiredViewAsType throws when a view is missing or has the wrong type, so a
 * layout mismatch fails at binding time rather than on first use.
 */
package com.briterel.cheyouhui.activity.club;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

/**
 * Bounded by the activity type, so one binding can fill any subclass's inherited fields.
 */
public class CreatClubTwoActivity_ViewBinding<T extends CreatClubTwoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CreatClubTwoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field description is used in the error message when the lookup fails.
    target.tvSerialnumber = Utils.findRequiredViewAsType(source, R.id.tv_serialnumber, "field 'tvSerialnumber'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvBrand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    target.llBrand = Utils.findRequiredViewAsType(source, R.id.ll_brand, "field 'llBrand'", LinearLayout.class);
    target.tvLabelhint = Utils.findRequiredViewAsType(source, R.id.tv_labelhint, "field 'tvLabelhint'", TextView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvLocationstr = Utils.findRequiredViewAsType(source, R.id.tv_locationstr, "field 'tvLocationstr'", TextView.class);
    target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'etIntroduce'", EditText.class);
    target.btnNextstep = Utils.findRequiredViewAsType(source, R.id.btn_nextstep, "field 'btnNextstep'", Button.class);
    target.rvLabels = Utils.findRequiredViewAsType(source, R.id.rv_labels, "field 'rvLabels'", RecyclerView.class);
    target.llLabel2 = Utils.findRequiredViewAsType(source, R.id.ll_label2, "field 'llLabel2'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSerialnumber = null;
    target.etName = null;
    target.tvBrand = null;
    target.llBrand = null;
    target.tvLabelhint = null;
    target.llLabel = null;
    target.tvArea = null;
    target.llArea = null;
    target.tvLocation = null;
    target.tvLocationstr = null;
    target.etIntroduce = null;
    target.btnNextstep = null;
    target.rvLabels = null;
    target.llLabel2 = null;

    // Dropping the reference keeps the binding from holding the activity after unbinding.
    this.target = null;
  }
}
