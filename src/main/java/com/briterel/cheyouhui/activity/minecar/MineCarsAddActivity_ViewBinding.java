/*
 * Connects the view fields of MineCarsAddActivity to its layout. These are a RecyclerView, a text
 * and container pair for each of brand, colour, level, shift and time, llCarCheck, the apply
 * button and the root llAll. The constructor fills the fields and unbind clears them; each runs
 * once, in that order.
 */
package com.briterel.cheyouhui.activity.minecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class MineCarsAddActivity_ViewBinding<T extends MineCarsAddActivity> implements Unbinder {
    protected T target;

    @UiThread
    public MineCarsAddActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws at once when the id is absent from source or the view has another
        // class, naming the field in the message, so a layout edit that drops or retypes a view
        // fails as soon as the screen binds.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tvCarBrand = Utils.findRequiredViewAsType(source, R.id.tv_car_brand, "field 'tvCarBrand'", TextView.class);
        target.llCarBrand = Utils.findRequiredViewAsType(source, R.id.ll_car_brand, "field 'llCarBrand'", LinearLayout.class);
        target.tvCarColor = Utils.findRequiredViewAsType(source, R.id.tv_car_color, "field 'tvCarColor'", TextView.class);
        target.llCarColor = Utils.findRequiredViewAsType(source, R.id.ll_car_color, "field 'llCarColor'", LinearLayout.class);
        target.tvCarLevel = Utils.findRequiredViewAsType(source, R.id.tv_car_level, "field 'tvCarLevel'", TextView.class);
        target.llCarLevel = Utils.findRequiredViewAsType(source, R.id.ll_car_level, "field 'llCarLevel'", LinearLayout.class);
        target.tvCarShift = Utils.findRequiredViewAsType(source, R.id.tv_car_shift, "field 'tvCarShift'", TextView.class);
        target.llCarShift = Utils.findRequiredViewAsType(source, R.id.ll_car_shift, "field 'llCarShift'", LinearLayout.class);
        target.tvCarTime = Utils.findRequiredViewAsType(source, R.id.tv_car_time, "field 'tvCarTime'", TextView.class);
        target.llCarTime = Utils.findRequiredViewAsType(source, R.id.ll_car_time, "field 'llCarTime'", LinearLayout.class);
        target.llCarCheck = Utils.findRequiredViewAsType(source, R.id.ll_car_check, "field 'llCarCheck'", LinearLayout.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'btnApply'", Button.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind again throws, because target was set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Clearing the fields leaves the activity with no references to views from the discarded
        // layout.
        target.recyclerView = null;
        target.tvCarBrand = null;
        target.llCarBrand = null;
        target.tvCarColor = null;
        target.llCarColor = null;
        target.tvCarLevel = null;
        target.llCarLevel = null;
        target.tvCarShift = null;
        target.llCarShift = null;
        target.tvCarTime = null;
        target.llCarTime = null;
        target.llCarCheck = null;
        target.btnApply = null;
        target.llAll = null;

        this.target = null;
    }
}
