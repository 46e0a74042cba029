/*
 * Connects FriendInfoActivity's view fields to views found by id under a source view, and releases
 * them in unbind. The constructor fills the fields in order, and each lookup requires the view to
 * be present and, where a type is given, to be of that type; otherwise the quoted string names the
 * field in the error. unbind nulls the same fields and then the target, so it can succeed only
 * once.
 */
package com.briterel.cheyouhui.activity.communicate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

import org.raphets.roundimageview.RoundImageView;

public class FriendInfoActivity_ViewBinding<T extends FriendInfoActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null marks the bindings as released.
   */
  protected T target;

  @UiThread
  public FriendInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.iv_menu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'iv_menu'", ImageView.class);
    // Looked up as a plain View, so no type check is made for this field.
    target.v_titlediever = Utils.findRequiredView(source, R.id.v_titlediever, "field 'v_titlediever'");
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.rl_cover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rl_cover'", RelativeLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    // RoundImageView comes from the org.raphets.roundimageview library; the layout must declare
    // that type at this id.
    target.iv_headportrait = Utils.findRequiredViewAsType(source, R.id.iv_headportrait, "field 'iv_headportrait'", RoundImageView.class);
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.ll_setnote = Utils.findRequiredViewAsType(source, R.id.ll_setnote, "field 'll_setnote'", LinearLayout.class);
    target.tv_notename = Utils.findRequiredViewAsType(source, R.id.tv_notename, "field 'tv_notename'", TextView.class);
    target.ll_personaldynamic = Utils.findRequiredViewAsType(source, R.id.ll_personaldynamic, "field 'll_personaldynamic'", LinearLayout.class);
    target.rv_dynamic = Utils.findRequiredViewAsType(source, R.id.rv_dynamic, "field 'rv_dynamic'", RecyclerView.class);
    target.ll_inCity = Utils.findRequiredViewAsType(source, R.id.ll_inCity, "field 'll_inCity'", LinearLayout.class);
    target.tv_inCity = Utils.findRequiredViewAsType(source, R.id.tv_inCity, "field 'tv_inCity'", TextView.class);
    target.ll_loveCarCertification = Utils.findRequiredViewAsType(source, R.id.ll_loveCarCertification, "field 'll_loveCarCertification'", LinearLayout.class);
    target.tv_loveCarCertification = Utils.findRequiredViewAsType(source, R.id.tv_loveCarCertification, "field 'tv_loveCarCertification'", TextView.class);
    target.ll_detailedinfo = Utils.findRequiredViewAsType(source, R.id.ll_detailedinfo, "field 'll_detailedinfo'", LinearLayout.class);
    target.ll_joinclubs = Utils.findRequiredViewAsType(source, R.id.ll_joinclubs, "field 'll_joinclubs'", LinearLayout.class);
    target.ll_btnbotoom = Utils.findRequiredViewAsType(source, R.id.ll_btnbotoom, "field 'll_btnbotoom'", LinearLayout.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", Button.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", Button.class);
    // Field names differ from the ids here: rootView binds root_view and rlHead binds rl_head, so
    // renaming one side needs the other changed too.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated call: after the first unbind, target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to its views, so these fields no longer keep the views
    // reachable after unbind.
    target.rl_title = null;
    target.iv_back = null;
    target.iv_menu = null;
    target.v_titlediever = null;
    target.sv = null;
    target.rl_cover = null;
    target.iv_cover = null;
    target.iv_headportrait = null;
    target.tv_nickname = null;
    target.ll_setnote = null;
    target.tv_notename = null;
    target.ll_personaldynamic = null;
    target.rv_dynamic = null;
    target.ll_inCity = null;
    target.tv_inCity = null;
    target.ll_loveCarCertification = null;
    target.tv_loveCarCertification = null;
    target.ll_detailedinfo = null;
    target.ll_joinclubs = null;
    target.ll_btnbotoom = null;
    target.btn_left = null;
    target.btn_right = null;
    target.rootView = null;
    target.rlHead = null;

    // Cleared last, so the guard above triggers on any later call.
    this.target = null;
  }
}
