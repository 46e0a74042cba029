/*
 * Binds the nine views of the payment-password screen to the activity's fields by resource id, and
 * releases them on unbind. The constructor looks up each view inside the given source view and
 * fails if one is missing or has the wrong type. unbind nulls the same fields and the stored
 * target, so it can succeed only once.
 */
package com.briterel.cheyouhui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.view.MGridView;

public class ChangePaypwdActivity_ViewBinding<T extends ChangePaypwdActivity> implements Unbinder {
    /**
     * Held from construction until unbind; null means the bindings were already cleared.
     */
    protected T target;

    @UiThread
    public ChangePaypwdActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field name is used in the error message when the view is missing or has the
        // wrong type.
        target.tvPwd0 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_0, "field 'tvPwd0'", TextView.class);
        target.tvPwd1 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_1, "field 'tvPwd1'", TextView.class);
        target.tvPwd2 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_2, "field 'tvPwd2'", TextView.class);
        target.tvPwd3 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_3, "field 'tvPwd3'", TextView.class);
        target.tvPwd4 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_4, "field 'tvPwd4'", TextView.class);
        target.tvPwd5 = Utils.findRequiredViewAsType(source, R.id.tv_pwd_5, "field 'tvPwd5'", TextView.class);
        target.mgv = Utils.findRequiredViewAsType(source, R.id.mgv, "field 'mgv'", MGridView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.btnDo = Utils.findRequiredViewAsType(source, R.id.btn_do, "field 'btnDo'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvPwd0 = null;
        target.tvPwd1 = null;
        target.tvPwd2 = null;
        target.tvPwd3 = null;
        target.tvPwd4 = null;
        target.tvPwd5 = null;
        target.mgv = null;
        target.tvDesc = null;
        target.btnDo = null;
        // Dropping the target reference lets the activity be collected after unbinding.
        this.target = null;
    }
}
