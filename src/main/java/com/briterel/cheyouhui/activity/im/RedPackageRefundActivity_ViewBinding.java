/*
 * Binds the nine TextView fields of RedPackageRefundActivity to views in a given root view,
 * looking each up by id and storing it in the activity's field. unbind clears those fields and
 * drops the activity reference, so the activity can be released. Each binder can be unbound only
 * once.
 */
package com.briterel.cheyouhui.activity.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class RedPackageRefundActivity_ViewBinding<T extends RedPackageRefundActivity> implements Unbinder {
    protected T target;

    @UiThread
    public RedPackageRefundActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not a
        // TextView; the quoted field name appears in that error.
        target.tvInformationTitle = Utils.findRequiredViewAsType(source, R.id.tv_information_title, "field 'tvInformationTitle'", TextView.class);
        target.tvInformationTime = Utils.findRequiredViewAsType(source, R.id.tv_information_time, "field 'tvInformationTime'", TextView.class);
        target.tvRefundTitle = Utils.findRequiredViewAsType(source, R.id.tv_refund_title, "field 'tvRefundTitle'", TextView.class);
        target.tvRefundMoney = Utils.findRequiredViewAsType(source, R.id.tv_refund_money, "field 'tvRefundMoney'", TextView.class);
        target.tvRefundUnit = Utils.findRequiredViewAsType(source, R.id.tv_refund_unit, "field 'tvRefundUnit'", TextView.class);
        target.tvReturnMode = Utils.findRequiredViewAsType(source, R.id.tv_return_mode, "field 'tvReturnMode'", TextView.class);
        target.tvRefundReason = Utils.findRequiredViewAsType(source, R.id.tv_refund_reason, "field 'tvRefundReason'", TextView.class);
        target.tvRefundTime = Utils.findRequiredViewAsType(source, R.id.tv_refund_time, "field 'tvRefundTime'", TextView.class);
        target.tvRefundNum = Utils.findRequiredViewAsType(source, R.id.tv_refund_num, "field 'tvRefundNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so a second call lands here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvInformationTitle = null;
        target.tvInformationTime = null;
        target.tvRefundTitle = null;
        target.tvRefundMoney = null;
        target.tvRefundUnit = null;
        target.tvReturnMode = null;
        target.tvRefundReason = null;
        target.tvRefundTime = null;
        target.tvRefundNum = null;

        // Dropping the reference lets the activity be collected and marks this binder as spent.
        this.target = null;
    }
}
