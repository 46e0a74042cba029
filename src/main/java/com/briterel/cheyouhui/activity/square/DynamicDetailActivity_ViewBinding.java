/*
 * Binds eleven view fields of DynamicDetailActivity to views found by id under a source view.
 * These are the friends* rows and counters, rvComment, rootView and the tvEmpty and llEmpty pair.
 * Fields are set in the constructor and nulled in unbind, which may run only once.
 */
package com.briterel.cheyouhui.activity.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briterel.cheyouhui.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class DynamicDetailActivity_ViewBinding<T extends DynamicDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DynamicDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the requested type, naming the
    // field in the message.
    target.friendsZanImg = Utils.findRequiredViewAsType(source, R.id.friends_zan_img, "field 'friendsZanImg'", ImageView.class);
    target.friendsZanNum = Utils.findRequiredViewAsType(source, R.id.friends_zan_num, "field 'friendsZanNum'", TextView.class);
    target.friendsDianzan = Utils.findRequiredViewAsType(source, R.id.friends_dianzan, "field 'friendsDianzan'", LinearLayout.class);
    target.friendsCommentNum = Utils.findRequiredViewAsType(source, R.id.friends_comment_num, "field 'friendsCommentNum'", TextView.class);
    target.friendsComment = Utils.findRequiredViewAsType(source, R.id.friends_comment, "field 'friendsComment'", LinearLayout.class);
    target.friendsDashangNum = Utils.findRequiredViewAsType(source, R.id.friends_dashang_num, "field 'friendsDashangNum'", TextView.class);
    // rvComment is looked up as an LFRecyclerView, so the layout must declare that class or a
    // subclass for the type check to pass.
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", LFRecyclerView.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayout.class);
    target.friendsDashang = Utils.findRequiredViewAsType(source, R.id.friends_dashang, "field 'friendsDashang'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind reaches this check and throws, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.friendsZanImg = null;
    target.friendsZanNum = null;
    target.friendsDianzan = null;
    target.friendsCommentNum = null;
    target.friendsComment = null;
    target.friendsDashangNum = null;
    target.rvComment = null;
    target.rootView = null;
    target.friendsDashang = null;
    target.tvEmpty = null;
    target.llEmpty = null;

    // Clearing target releases the activity reference and arms the check above for any later call.
    this.target = null;
  }
}
