/*
 * Binds the ten annotated view fields of DynamicCommentActivity to views found by id under a
 * source view, and clears them again on unbind. The constructor must run before any of those
 * fields is used. unbind works only once: it nulls the target, so a second call throws.
 */
package com.briterel.cheyouhui.activity.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.emotion.emotionkeyboardview.NoHorizontalScrollerViewPager;

public class DynamicCommentActivity_ViewBinding<T extends DynamicCommentActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicCommentActivity_ViewBinding(T target, View source) {
    this.target = target;

    // viewBlank is typed View and needs no cast; each other lookup also checks the view's class
    // against the field type, and a missing id fails with the quoted field name in the message.
    target.viewBlank = Utils.findRequiredView(source, R.id.view_blank, "field 'viewBlank'");
    target.editComment = Utils.findRequiredViewAsType(source, R.id.edit_comment, "field 'editComment'", EditText.class);
    target.emoticonComment = Utils.findRequiredViewAsType(source, R.id.emoticon_comment, "field 'emoticonComment'", ImageView.class);
    target.tvSendComment = Utils.findRequiredViewAsType(source, R.id.tv_send_comment, "field 'tvSendComment'", TextView.class);
    target.flSendToggle = Utils.findRequiredViewAsType(source, R.id.fl_send_toggle, "field 'flSendToggle'", FrameLayout.class);
    target.llEmotion = Utils.findRequiredViewAsType(source, R.id.ll_emotion, "field 'llEmotion'", LinearLayout.class);
    target.vpEmotionviewLayout = Utils.findRequiredViewAsType(source, R.id.vp_emotionview_layout, "field 'vpEmotionviewLayout'", NoHorizontalScrollerViewPager.class);
    target.recyclerviewHorizontal = Utils.findRequiredViewAsType(source, R.id.recyclerview_horizontal, "field 'recyclerviewHorizontal'", RecyclerView.class);
    target.llEmotionLayout = Utils.findRequiredViewAsType(source, R.id.ll_emotion_layout, "field 'llEmotionLayout'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewBlank = null;
    target.editComment = null;
    target.emoticonComment = null;
    target.tvSendComment = null;
    target.flSendToggle = null;
    target.llEmotion = null;
    target.vpEmotionviewLayout = null;
    target.recyclerviewHorizontal = null;
    target.llEmotionLayout = null;
    target.rootView = null;

    // Dropping the reference releases the activity and marks the binding as cleared for the check
    // above.
    this.target = null;
  }
}
