/*
 * Connects MineCarCheckActivity's view fields to the views in its layout and later releases them.
 * The constructor runs on the UI thread once the activity's content view exists; unbind may be
 * called once, after which the fields are null.
 */
package com.briterel.cheyouhui.activity.minecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MineCarCheckActivity_ViewBinding<T extends MineCarCheckActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MineCarCheckActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view is not of the given class,
        // and the quoted field name appears in the error, so a layout change shows up when the
        // screen opens rather than at first use.
        target.etCph = Utils.findRequiredViewAsType(source, R.id.et_cph, "field 'etCph'", EditText.class);
        target.llCarBrand = Utils.findRequiredViewAsType(source, R.id.ll_car_brand, "field 'llCarBrand'", LinearLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.llPicAddWg = Utils.findRequiredViewAsType(source, R.id.ll_pic_add_wg, "field 'llPicAddWg'", LinearLayout.class);
        target.ivPicWg = Utils.findRequiredViewAsType(source, R.id.iv_pic_wg, "field 'ivPicWg'", ImageView.class);
        target.ivPicReWg = Utils.findRequiredViewAsType(source, R.id.iv_pic_re_wg, "field 'ivPicReWg'", ImageView.class);
        target.llPicAddXsz = Utils.findRequiredViewAsType(source, R.id.ll_pic_add_xsz, "field 'llPicAddXsz'", LinearLayout.class);
        target.ivPicXsz = Utils.findRequiredViewAsType(source, R.id.iv_pic_xsz, "field 'ivPicXsz'", ImageView.class);
        target.ivPicReXsz = Utils.findRequiredViewAsType(source, R.id.iv_pic_re_xsz, "field 'ivPicReXsz'", ImageView.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Nulling the fields drops the activity's references to its views so they can be collected
        // after the screen is gone.
        target.etCph = null;
        target.llCarBrand = null;
        target.tvName = null;
        target.llPicAddWg = null;
        target.ivPicWg = null;
        target.ivPicReWg = null;
        target.llPicAddXsz = null;
        target.ivPicXsz = null;
        target.ivPicReXsz = null;
        target.btnApply = null;
        target.llAll = null;

        this.target = null;
    }
}
