/*
 * Butter Knife binding that, when constructed, looks up each view by id in the source view and
 * assigns it into the activity's package-private fields. unbind() clears those fields again.
 */
package com.briterel.cheyouhui.activity.samecityfriend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class ConditionsSearchSameFriendActivity_ViewBinding<T extends ConditionsSearchSameFriendActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ConditionsSearchSameFriendActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout lacking any of these ids fails at bind time.
        target.ll_gender = Utils.findRequiredViewAsType(source, R.id.ll_gender, "field 'll_gender'", LinearLayout.class);
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        target.ll_age = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'll_age'", LinearLayout.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.ll_city = Utils.findRequiredViewAsType(source, R.id.ll_city, "field 'll_city'", LinearLayout.class);
        // bottomdivier is declared as a plain View, so no type is checked for it.
        target.bottomdivier = Utils.findRequiredView(source, R.id.bottomdivier, "field 'bottomdivier'");
        target.iv_switch = Utils.findRequiredViewAsType(source, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
        target.tv_find = Utils.findRequiredViewAsType(source, R.id.tv_find, "field 'tv_find'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind(), so any later call lands here and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ll_gender = null;
        target.tv_gender = null;
        target.ll_age = null;
        target.tv_age = null;
        target.ll_city = null;
        target.bottomdivier = null;
        target.iv_switch = null;
        target.tv_find = null;

        this.target = null;
    }
}
