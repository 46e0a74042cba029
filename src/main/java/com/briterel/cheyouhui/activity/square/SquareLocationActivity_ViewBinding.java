/*
 * Binds the activity's six view fields to layout views by id, and clears them again on unbind.
 * Construct it with the activity and its root view before the activity uses any of those fields.
 */
package com.briterel.cheyouhui.activity.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.briterel.cheyouhui.R;

public class SquareLocationActivity_ViewBinding<T extends SquareLocationActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SquareLocationActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or has a different type, so a
    // layout change fails here rather than as a later null.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mv_map, "field 'mMapView'", TextureMapView.class);
    target.ivMap = Utils.findRequiredViewAsType(source, R.id.iv_map, "field 'ivMap'", ImageView.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tvLocation1 = Utils.findRequiredViewAsType(source, R.id.tv_location1, "field 'tvLocation1'", TextView.class);
    target.tvLocation2 = Utils.findRequiredViewAsType(source, R.id.tv_location2, "field 'tvLocation2'", TextView.class);
    target.rvPoiResult = Utils.findRequiredViewAsType(source, R.id.rv_poi_result, "field 'rvPoiResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time throws, because the first unbind set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared so the activity holds no view references after unbinding.
    target.mMapView = null;
    target.ivMap = null;
    target.llSearch = null;
    target.tvLocation1 = null;
    target.tvLocation2 = null;
    target.rvPoiResult = null;

    this.target = null;
  }
}
