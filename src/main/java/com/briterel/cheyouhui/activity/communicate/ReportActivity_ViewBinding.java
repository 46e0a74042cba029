/*
 * Assigns ReportActivity's five view fields from the views with matching ids in the source view,
 * and sets them back to null on unbind.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ReportActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view has another type,
        // naming the field in the message.
        target.rvReportType = Utils.findRequiredViewAsType(source, R.id.rv_report_type, "field 'rvReportType'", RecyclerView.class);
        target.etReportcontent = Utils.findRequiredViewAsType(source, R.id.et_reportcontent, "field 'etReportcontent'", EditText.class);
        target.rvReleaseImage = Utils.findRequiredViewAsType(source, R.id.rv_release_image, "field 'rvReleaseImage'", RecyclerView.class);
        target.etSubmit = Utils.findRequiredViewAsType(source, R.id.et_submit, "field 'etSubmit'", Button.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvReportType = null;
        target.etReportcontent = null;
        target.rvReleaseImage = null;
        target.etSubmit = null;
        target.rootView = null;

        // Dropping the target marks the bindings as cleared and releases the activity.
        this.target = null;
    }
}
